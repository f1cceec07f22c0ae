/*
 * Gives the tests one controllable HEALTH indicator: its volatile fields choose whether getResult
 * answers ok, not ok, throws or sleeps first, and calls records every invocation.
 */
package rtl.pgs.monitoring;

import io.micronaut.context.ApplicationContext;

import jakarta.inject.Singleton;

import java.util.concurrent.atomic.AtomicInteger;

import rtl.pgs.monitoring.health.RtlHealthResult;
import rtl.pgs.monitoring.health.indicators.RtlHealthIndicator;

/**
 * A HEALTH indicator whose answer the tests set: ok, not ok, a thrown exception or a slow call.
 */
@Singleton
public class TestIndicator extends RtlHealthIndicator {
    public static final String ID = "TEST_INDICATOR";
    public static final String METRIC_NAME = "test.health";
    public final AtomicInteger calls = new AtomicInteger();
    public volatile boolean ok = true;
    public volatile RuntimeException failure;
    public volatile long sleepMillis;

    public TestIndicator(ApplicationContext context) {
        super(context);
    }

    @Override
    public IndicatorType getType() {
        return IndicatorType.HEALTH;
    }

    @Override
    public RtlHealthResult getResult() {
        // Counted before sleeping or throwing, so retried and slow calls show in calls too.
        calls.incrementAndGet();
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            // getResult declares no checked exception, so an interruption is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        if (failure != null) {
            throw failure;
        }
        // No details are given, so the result carries only the ok flag.
        return new RtlHealthResult(ok, null);
    }

    @Override
    public String metricName() {
        return METRIC_NAME;
    }

    @Override
    public String getId() {
        return ID;
    }
}
