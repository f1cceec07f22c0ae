/*
 * Replaces the scheduled task scheduler so that every fixed-delay task, whatever its requested
 * delays, runs once a day after registration; within a test run that means not at all, so
 * indicators run only when a test calls indicatorTasksScheduler() itself and results change only
 * at those points.
 */
package rtl.pgs.monitoring;

import io.micronaut.context.annotation.Replaces;
import io.micronaut.scheduling.ScheduledExecutorTaskScheduler;
import io.micronaut.scheduling.TaskExecutors;

import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Puts off the 5 s health schedule, so that only the tests' own calls of
 * HealthMonitoringService.indicatorTasksScheduler() run the indicators.
 */
@Singleton
@Named(TaskExecutors.SCHEDULED)
@Replaces(ScheduledExecutorTaskScheduler.class)
public class TestScheduler extends ScheduledExecutorTaskScheduler {

    public TestScheduler(@Named(TaskExecutors.SCHEDULED) ExecutorService executorService) {
        super(executorService);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Duration initialDelay, Duration delay, Runnable command) {
        return schedule(Duration.ofDays(1), command);
    }
}
