/*
 * Runs the S3 indicator against a local S3Proxy backed by a temporary filesystem blob store, with
 * two S3 entries on the same endpoint. With only one bucket's directory present the result is
 * expected to be not ok and name the missing bucket; once that directory exists the next run is
 * ok.
 */
package rtl.pgs.monitoring.health.indicators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micronaut.context.ApplicationContext;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rtl.pgs.monitoring.health.HealthMonitoringService;
import rtl.pgs.monitoring.health.RtlHealthResult;

class RtlS3HealthIndicatorTest {

    @Test
    void headsEveryBucket(@TempDir Path baseDir) throws Exception {
        Files.createDirectory(baseDir.resolve("present"));
        Properties properties = new Properties();
        properties.setProperty("jclouds.filesystem.basedir", baseDir.toString());
        BlobStoreContext blobStoreContext = ContextBuilder.newBuilder("filesystem")
                .overrides(properties).build(BlobStoreContext.class);
        // Port 0 lets the system choose a free port, read back with getPort after start.
        S3Proxy s3Proxy = S3Proxy.builder().blobStore(blobStoreContext.getBlobStore())
                .endpoint(URI.create("http://127.0.0.1:0")).build();
        s3Proxy.start();
        String endpoint = "http://127.0.0.1:" + s3Proxy.getPort();

        // The two entries give the indicator two buckets; the context is closed by the try before
        // the finally block stops the proxy.
        try (ApplicationContext context = ApplicationContext.run(Map.of(
                "s3.first.bucket", "present", "s3.first.endpoint", endpoint,
                "s3.second.bucket", "absent", "s3.second.endpoint", endpoint), "test")) {
            HealthMonitoringService service = context.getBean(HealthMonitoringService.class);
            service.indicatorTasksScheduler();
            RtlHealthResult result = service.getIndicatorsContextsByIds(Set.of("S3")).get(0).getLastResult();
            assertFalse(result.isOk());
            assertEquals("absent", result.getDetails().get("bucket"));

            // In the filesystem store a bucket is a directory under basedir, so creating it makes
            // the bucket exist for the next run.
            Files.createDirectory(baseDir.resolve("absent"));
            service.indicatorTasksScheduler();
            assertTrue(service.getIndicatorsContextsByIds(Set.of("S3")).get(0).getLastResult().isOk());
        } finally {
            s3Proxy.stop();
            blobStoreContext.close();
        }
    }
}
