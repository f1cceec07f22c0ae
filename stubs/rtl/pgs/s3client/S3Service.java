// Stand-in: the maker's own S3 library (rtl.pgs.s3client) is not served by any registry.
package rtl.pgs.s3client;

import io.micronaut.context.annotation.EachProperty;

import java.net.URI;

import software.amazon.awssdk.auth.credentials.AnonymousCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;

/**
 * Stand-in for the maker's own S3 library, which no registry serves: only what
 * RtlS3HealthIndicator calls. One bean per entry under "s3" (bucket, endpoint), its client built
 * for that endpoint with path-style access and no credentials.
 */
@EachProperty("s3")
public class S3Service {
    private String bucket;
    private String endpoint;
    private S3Client s3Client;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public synchronized S3Client getS3Client() {
        if (s3Client == null) {
            s3Client = S3Client.builder()
                    .endpointOverride(URI.create(endpoint))
                    .region(Region.US_EAST_1)
                    .credentialsProvider(AnonymousCredentialsProvider.create())
                    .forcePathStyle(true)
                    .build();
        }
        return s3Client;
    }
}
