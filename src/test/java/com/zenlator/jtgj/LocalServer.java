package com.zenlator.jtgj;

import com.zenlator.jtgj.account.AppConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend of a test: a MockWebServer on 127.0.0.1 that the app's server setting points at.
 * Each path (without query) answers the JSON the test gave it; other paths answer 404. Every
 * request is recorded.
 */
public final class LocalServer {

    private static final String START_USER = "[{\"xm\":\"张三\",\"jtbm\":\"J1\",\"jtmc\":\"示例集团\",\"deptId\":\"5\",\"dh\":\"0000\","
            + "\"zw\":\"主任\",\"qy\":\"华东区\",\"bmmc\":\"信息部\",\"bz\":\"工程师\",\"bind\":{\"qq\":0,\"wx\":0},"
            + "\"thirdhead\":{\"qqhead\":\"\",\"wxhead\":\"\"},\"thirdname\":{\"qqname\":\"\",\"wxname\":\"\"},\"head\":{\"url\":\"\"}}]";

    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                int q = path.indexOf('?');
                if (q >= 0) {
                    path = path.substring(0, q);
                }
                synchronized (answers) {
                    MockResponse r = answers.get(path);
                    return r != null ? r : new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig.setServer("http://127.0.0.1:" + server.getPort());
    }

    /** Answers requests to this path (e.g. "/v3/Sms/send") with the JSON text. */
    public LocalServer answer(String path, String json) {
        synchronized (answers) {
            answers.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
        }
        return this;
    }

    public LocalServer answer(String path, MockResponse response) {
        synchronized (answers) {
            answers.put(path, response);
        }
        return this;
    }

    /** The answers of a sign-in by SMS code and of the home tab that follows: one user, three functions, one notice. */
    public LocalServer answerStart() {
        answer("/v3/Sms/send", "{\"code\":0}");
        answer("/v3/api/encodeSmslogin", "{\"code\":0,\"data\":{\"token\":\"demo-token\",\"setPassword\":0,"
                + "\"usersig\":{\"usersig\":\"demo-sig\",\"userId\":\"u1\"}}}");
        answer("/v3/ryxx/tryxx/encodePersonal", "{\"code\":0,\"data\":\"" + com.zenlator.jtgj.util.Base64Utils.encode(START_USER) + "\"}");
        answer("/v3/api/loginMessage", "{\"code\":0}");
        answer("/v3/api/appbbxx/get", "{\"code\":0,\"data\":{\"version\":\"0\",\"appUrl\":\"\"}}");
        answer("/v3/head/get", "{\"code\":0,\"data\":{\"url\":\"\"}}");
        answer("/v3/cms/function/list", "{\"code\":0,\"data\":["
                + "{\"funcName\":\"通知公告\",\"funcValue\":\"tz01\",\"fucType\":\"tz\",\"funcPic\":\"\"},"
                + "{\"funcName\":\"考勤打卡\",\"funcValue\":\"kq\",\"fucType\":\"attendance\",\"funcPic\":\"\"},"
                + "{\"funcName\":\"集团门户\",\"funcValue\":\"web\",\"fucType\":\"web\",\"htmlAdress\":\"http://127.0.0.1/\",\"funcPic\":\"\"}]}");
        answer("/v3/cms/cmstz/page", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"n1\",\"title\":\"关于元旦放假的通知\","
                + "\"content\":\"元旦放假一天。\",\"fm\":\"\",\"cms_tz_dept_mobile\":{\"id\":\"m1\",\"tzId\":\"n1\",\"read\":0}}]}}");
        return this;
    }

    /** The recorded requests to this path (without query). */
    public List<RecordedRequest> requestsTo(String path) {
        List<RecordedRequest> out = new CopyOnWriteArrayList<>();
        for (RecordedRequest r : requests) {
            String p = r.getPath();
            int q = p.indexOf('?');
            if ((q >= 0 ? p.substring(0, q) : p).equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
