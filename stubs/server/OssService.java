/*
 * Stand-in for the Aliyun OSS bucket that feedback screenshots go to (feedback/LeFeedBackOssManager:
 * bucket mbg-greentea-client at oss-cn-beijing.aliyuncs.com, addressed as the host
 * mbg-greentea-client.oss-cn-beijing.aliyuncs.com). PutObject keeps the object's bytes for the run and answers as
 * OSS does: 200 with the ETag of the body (its MD5, hex upper case, in quotes); GetObject gives them back. The
 * request's signature and security token are not checked.
 */
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class OssService {
    static final String BUCKET_HOST = "mbg-greentea-client.oss-cn-beijing.aliyuncs.com";
    /** The objects of this run by key (the path without its leading "/"). */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private OssService() {
    }

    static void register() {
        StubServer.route(BUCKET_HOST, "/*", OssService::object);
    }

    static MockResponse object(StubServer.Call call) throws Exception {
        String key = call.path.substring(1);
        MockResponse answer = new MockResponse().setHeader("Server", "AliyunOSS")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if ("PUT".equals(call.method) && !key.isEmpty()) {
            OBJECTS.put(key, call.bytes);
            return answer.setHeader("ETag", etag(call.bytes));
        }
        // Only GET reads a stored object back; HEAD, DELETE and a GET of the bucket root get this
        // NoSuchKey 404, unlike OSS, which answers HeadObject, deletes with 204 and lists the
        // bucket.
        byte[] bytes = "GET".equals(call.method) ? OBJECTS.get(key) : null;
        if (bytes == null) {
            return answer.setResponseCode(404).setHeader("Content-Type", "application/xml")
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                            + key + "</Key></Error>");
        }
        return answer.setHeader("ETag", etag(bytes)).setBody(new Buffer().write(bytes));
    }

    private static String etag(byte[] bytes) throws Exception {
        return "\"" + UpdateService.hex("MD5", bytes).toUpperCase() + "\"";
    }
}
