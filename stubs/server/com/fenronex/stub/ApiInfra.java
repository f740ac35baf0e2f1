/*
 * Stand-in server, shared part: login and tokens, file upload and download, the shop.
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public class ApiInfra {
    static void register() {
        route("/user/AppApi/Login_1", req -> {
            JsonObject user = db.find("users", "phoneNo", req.p("PhoneNo"));
            if (user == null || !user.get("password").getAsString().equals(req.p("Password"))) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "101");
                o.addProperty("msg", "账号或密码错误");
                return o;
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject info = new JsonObject();
            for (String k : new String[] {"token", "userId", "shopId", "shopType", "headImgUrl"}) info.add(k, user.get(k));
            JsonObject o = ok();
            o.add("userInfo", info);
            return o;
        });
        // BaseActivity.uploadImage: JSON {fileName, fileContent(base64)}
        route("/file/fileupload", req -> {
            JsonObject f = JsonParser.parseString(req.bodyText()).getAsJsonObject();
            String name = f.get("fileName").getAsString().replaceAll("[^A-Za-z0-9_.]", "_");
            db.files.put(name, Base64.getMimeDecoder().decode(f.get("fileContent").getAsString()));
            JsonObject o = ok();
            o.addProperty("filepath", StubServer.BASE_URL + "/files/" + name);
            return o;
        });
        route("/files", req -> db.files.get(req.path.substring(req.path.lastIndexOf('/') + 1)));
    }

    /** The user whose token the request carries (param Token); code 102 when there is none. */
    public static JsonObject user(StubServer.Req req) {
        String token = req.p("Token");
        JsonObject u = token == null || token.isEmpty() ? null : db.find("users", "token", token);
        if (u == null) throw new StubServer.Fail("102", "登录已失效，请重新登录");
        return u;
    }

    /** The shop of the logged-in user. */
    public static JsonObject shop(StubServer.Req req) {
        return db.byId("shops", user(req).get("shopId").getAsInt());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
