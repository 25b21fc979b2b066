/*
 * Holds the settings for one storage target (STS token server, bucket, endpoint, public base URL
 * and HTTP client) and builds the OSS client from them once, in the constructor. Three presets are
 * created lazily from the host map read through SCConfig, each cached in its own volatile field
 * under the class lock. The Builder collects the values, and newBuilder copies an existing config
 * so a variant can be derived.
 */
package com.lanvitor.android.himekaidou;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.fork.ClientConfiguration;
import com.alibaba.sdk.android.oss.fork.OSS;
import com.alibaba.sdk.android.oss.fork.OSSClient;
import com.alibaba.sdk.android.oss.fork.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.fork.common.utils.OSSUtils;
import com.lanvitor.android.sdk.config.SCConfig;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.OkHttpClient;

public final class HimekaidouConfig {
    private static volatile HimekaidouConfig imgConfig;
    private static volatile HimekaidouConfig img2Config;
    private static volatile HimekaidouConfig internalConfig;

    /**
     * Preset for the image bucket with an explicit public base URL; Himekaidou.getDefault builds
     * its client from it.
     */
    public static HimekaidouConfig getImgConfig() {
        if (imgConfig == null) {
            synchronized (HimekaidouConfig.class) {
                if (imgConfig == null) {
                    imgConfig = new HimekaidouConfig.Builder()
                            .setStsServer(host("uploadLite") + "aliyun_oss/demo/sts_token")
                            .setBucketName("demo")
                            .setEndpoint(host("ossEndpoint"))
                            .setBaseUrl("https://img.example/")
                            .build();
                }
            }
        }
        return imgConfig;
    }


    public static HimekaidouConfig getImg2Config() {
        if (img2Config == null) {
            synchronized (HimekaidouConfig.class) {
                if (img2Config == null) {
                    img2Config = new HimekaidouConfig.Builder()
                            .setStsServer(host("uploadLite") + "aliyun_oss/demo-sts/sts_token")
                            .setBucketName("demo-sts")
                            .setEndpoint(host("ossEndpoint"))
                            .setBaseUrl("https://img2.example/")
                            .build();
                }
            }
        }
        return img2Config;
    }

    /**
     * Internal preset gives no base URL, so it is derived from the endpoint in the constructor.
     */
    public static HimekaidouConfig getInternal() {
        if (internalConfig == null) {
            synchronized (HimekaidouConfig.class) {
                if (internalConfig == null) {
                    internalConfig = new HimekaidouConfig.Builder()
                            .setStsServer(host("uploadLiteInternal") + "aliyun_oss/demo-sts/sts_token")
                            .setBucketName("demo-devqa")
                            .setEndpoint(host("ossEndpoint"))
                            .build();
                }
            }
        }
        return internalConfig;
    }

    /** The STS servers and the storage endpoint come from the host config. */
    private static String host(String key) {
        // Each preset reads its STS server and endpoint from this host map.
        return SCConfig.with().getHostMap().get(key);
    }

    private final String stsServer;
    private final String bucketName;
    private final URI endpoint;
    private final String baseUrl;
    private final OkHttpClient okHttpClient;

    private final OSS ossClient;

    private HimekaidouConfig(Builder builder) {
        stsServer = builder.stsServer;
        bucketName = builder.bucketName;
        endpoint = builder.endpoint;
        if (TextUtils.isEmpty(builder.baseUrl)) {
            if (OSSUtils.isOssOriginHost(endpoint.getHost())) {
                baseUrl = "https://" + bucketName + "." + endpoint.getHost() + "/";
            } else {
                baseUrl = "https://" + endpoint.getHost() + "/";
            }
        } else {
            baseUrl = builder.baseUrl;
        }

        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        conf.setOkHttpClient(builder.okHttpClient);
        // The client is read back from conf rather than copied from the builder, so the field
        // holds whatever the configuration ends up using.
        this.okHttpClient = conf.getOkHttpClient();

        // Credentials come from the STS server URL through the provider, so no fixed keys are held
        // here; a null context is passed.
        this.ossClient = new OSSClient(
                null,
                getEndpoint().toString(),
                new OSSAuthCredentialsProvider(getStsServer()),
                conf);
    }

    public String getStsServer() {
        return stsServer;
    }

    public String getBucketName() {
        return bucketName;
    }

    public URI getEndpoint() {
        return endpoint;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Package-private, so within this code only Himekaidou reaches the OSS client.
     */
    OSS getOss() {
        return this.ossClient;
    }

    /**
     * The copy includes the derived base URL, so changing the endpoint or bucket on the copy keeps
     * the old base URL unless setBaseUrl is also called.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String stsServer;
        private String bucketName;
        private URI endpoint;
        private OkHttpClient okHttpClient;
        private String baseUrl;

        public Builder() {
        }

        Builder(HimekaidouConfig config) {
            this.stsServer = config.stsServer;
            this.bucketName = config.bucketName;
            this.endpoint = config.endpoint;
            this.okHttpClient = config.okHttpClient;
            this.baseUrl = config.baseUrl;
        }

        public Builder setStsServer(String stsServer) {
            this.stsServer = stsServer;
            return this;
        }

        public Builder setBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder setRegion(String region) {
            try {
                this.endpoint = new URI("https://" + region + ".aliyuncs.com");
                return this;
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * A malformed endpoint raises an unchecked exception here, which keeps the setters
         * chainable.
         */
        public Builder setEndpoint(String endpoint) {
            try {
                this.endpoint = new URI(endpoint);
                return this;
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public HimekaidouConfig build() {
            return new HimekaidouConfig(this);
        }
    }
}
