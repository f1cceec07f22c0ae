/*
 * Reports the S3 dependency as healthy only if every injected S3Service bucket answers a HEAD
 * bucket request with a success status. getResult walks the services in list order and returns a
 * failed result for the first bucket that throws or answers unsuccessfully, with the bucket name
 * and a message as details. If no bucket fails, it returns ok with no details. The indicator is
 * typed CRITICAL and exposes its ID and metric name.
 */
package rtl.pgs.monitoring.health.indicators;

import io.micronaut.context.ApplicationContext;
import io.micronaut.context.annotation.Requirements;
import io.micronaut.context.annotation.Requires;
import io.micronaut.core.annotation.NonNull;

import jakarta.inject.Singleton;

import java.util.List;
import java.util.Map;

import rtl.pgs.monitoring.health.RtlHealthResult;
import rtl.pgs.s3client.S3Service;

import software.amazon.awssdk.services.s3.model.HeadBucketRequest;
import software.amazon.awssdk.services.s3.model.HeadBucketResponse;

/**
 * Created only when S3Service is on the classpath and at least one S3Service bean exists.
 */
@Singleton
@Requirements({
        @Requires(classes = S3Service.class),
        @Requires(beans = S3Service.class)
})
public class RtlS3HealthIndicator extends RtlHealthIndicator {
    public static final String ID = "S3";
    public static final String METRIC_NAME_GENERAL = "s3.health";
    private final List<S3Service> s3Services;

    public RtlS3HealthIndicator(ApplicationContext context, List<S3Service> s3Services) {
        super(context);
        this.s3Services = s3Services;
    }

    @Override
    public @NonNull IndicatorType getType() {
        return IndicatorType.CRITICAL;
    }

    @Override
    public @NonNull RtlHealthResult getResult() {
        // Stops at the first unavailable bucket, so later buckets are not checked; an empty list
        // yields a healthy result.
        for (S3Service s3Service : s3Services) {
            String bucketName = s3Service.getBucket();

            try {
                HeadBucketResponse headBucketResponse = s3Service.getS3Client().headBucket(HeadBucketRequest.builder().bucket(bucketName).build());

                if (!headBucketResponse.sdkHttpResponse().isSuccessful()) {
                    return new RtlHealthResult(false, buildErrorDetails(bucketName));
                }
            } catch (Exception e) {
                // Any exception from the request gets the same details as a non-success response,
                // so the result does not say which of the two happened.
                return new RtlHealthResult(false, buildErrorDetails(bucketName));
            }
        }

        return new RtlHealthResult(true, null);
    }

    private Map<String, Object> buildErrorDetails(String bucketName) {
        return Map.of("bucket", bucketName, "message", "Bucket " + bucketName + " is not available");
    }

    @Override
    public String metricName() {
        return METRIC_NAME_GENERAL;
    }

    @Override
    public String getId() {
        return ID;
    }
}
