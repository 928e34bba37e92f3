/*
 * Plain stand-in for the IBM MobileFirst 7.1 push server, for tests only (the real server can't be
 * had). On 127.0.0.1 it serves what IBM's real Android client asks of the SDK's push app: it issues
 * the client's certificate for its CSR, challenges init for realm PushAppRealm with a login form
 * until j_security_check posts a user of users.properties with the right password, answers init
 * with the notification subscription state (the Google sender ID), records the device's token and
 * its subscriptions, and sends a message to an alias through Google's push service stand-in, to
 * the devices subscribed to that alias only.
 */
package push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONObject;

public final class PushServerStub {
    public static final int PORT = 9080;
    public static final String CONTEXT = "/FungusPush/";
    public static final String REALM = "PushAppRealm";
    private static final String LOGIN_FORM = "<html><!-- realm " + REALM + " --><form method=\"post\" action=\"j_security_check\">"
            + "<input name=\"j_username\"/><input type=\"password\" name=\"j_password\"/></form></html>";

    /** What the server knows of one device (by the client's X-wl-device-id header). */
    static final class Device {
        String user, token = "";
        final Map<String, String> subscriptions = new HashMap<>(); // alias -> adapter|eventSource|parameters
    }

    private static HttpServer server;
    private static Properties users;
    private static String senderId;
    private static KeyPair authority;
    private static final Map<String, Device> devices = new HashMap<>();

    public static synchronized void start(String senderIdOfTheApp) throws Exception {
        if (server != null) return;
        senderId = senderIdOfTheApp;
        users = new Properties();
        try (InputStream in = new FileInputStream("stubs/push/users.properties")) { users.load(in); }
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        authority = rsa.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(CONTEXT, PushServerStub::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
    }

    /** The users that devices logged in as through the realm's challenge. */
    public static synchronized java.util.Set<String> loggedIn() {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Device d : devices.values()) if (d.user != null) names.add(d.user);
        return names;
    }

    /** Send a message to an alias: it goes, through Google's push service, to each device subscribed to it. */
    public static synchronized int sendToAlias(String alias, String message) {
        int sent = 0;
        for (Device d : devices.values()) {
            if (d.subscriptions.containsKey(alias) && !d.token.isEmpty()) {
                GooglePushStub.send(d.token, message, "{\"alias\":" + JSONObject.quote(alias) + "}");
                sent++;
            }
        }
        return sent;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
        String deviceId = String.valueOf(ex.getRequestHeaders().getFirst("X-wl-device-id"));
        Device device = devices.computeIfAbsent(deviceId, id -> new Device());
        try {
            if (path.equals("authorization/v1/clients/instance")) {
                send(ex, "application/json", new JSONObject().put("certificate", certificate(form.get("CSR"))).toString());
            } else if (path.endsWith("/j_security_check")) {
                String user = form.get("j_username");
                String password = user == null ? null : users.getProperty(user);
                if (password != null && password.equals(form.get("j_password"))) {
                    device.user = user;
                    secure(ex, new JSONObject().put("isSuccessful", true));
                } else {
                    send(ex, "text/html", LOGIN_FORM);
                }
            } else if (device.user == null) {
                send(ex, "text/html", LOGIN_FORM);
            } else if (path.endsWith("/init")) {
                JSONObject state = new JSONObject().put("token", device.token).put("credentials", senderId)
                        .put("eventSources", new org.json.JSONArray()).put("tags", new org.json.JSONArray());
                for (Map.Entry<String, String> s : device.subscriptions.entrySet()) {
                    String[] parts = s.getValue().split("\\|", 3);
                    state.getJSONArray("eventSources").put(new JSONObject().put("alias", s.getKey()).put("adapter", parts[0]).put("eventSource", parts[1]));
                }
                secure(ex, new JSONObject().put("notificationSubscriptionState", state).put("userPrefs", new JSONObject()));
            } else if (path.endsWith("/notifications")) {
                if (form.containsKey("updateToken")) {
                    device.token = form.get("updateToken");
                } else if (form.containsKey("subscribe")) {
                    device.subscriptions.put(form.get("alias"), form.get("adapter") + "|" + form.get("eventSource") + "|" + form.get("subscribe"));
                } else if (form.containsKey("unsubscribe")) {
                    device.subscriptions.remove(form.get("alias"));
                }
                secure(ex, new JSONObject().put("isSuccessful", true));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        }
    }

    /** An X.509 certificate, signed by the stub's own authority, for the key in the CSR's JWS header. */
    private static String certificate(String csr) throws Exception {
        String[] jws = csr.split("\\.");
        JSONObject jpk = new JSONObject(new String(Base64.getUrlDecoder().decode(jws[0]), StandardCharsets.UTF_8)).getJSONObject("jpk");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getUrlDecoder().decode(jpk.getString("mod"))),
                new BigInteger(1, Base64.getUrlDecoder().decode(jpk.getString("exp")))));
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(key);
        check.update((jws[0] + "." + jws[1]).getBytes(StandardCharsets.UTF_8));
        if (!check.verify(Base64.getUrlDecoder().decode(jws[2]))) throw new IllegalArgumentException("CSR signature");

        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        long now = System.currentTimeMillis();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(64, new SecureRandom())));
        tbs.setIssuer(new X500Name("CN=Push server stand-in"));
        tbs.setSubject(new X500Name("UID=" + Long.toHexString(new SecureRandom().nextLong())));
        tbs.setStartDate(new Time(new Date(now - 60000)));
        tbs.setEndDate(new Time(new Date(now + 365L * 24 * 3600 * 1000)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        tbs.setSignature(algorithm);
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initSign(authority.getPrivate());
        sign.update(body.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector certificate = new ASN1EncodableVector();
        certificate.add(body);
        certificate.add(algorithm);
        certificate.add(new DERBitString(sign.sign()));
        return Base64.getEncoder().encodeToString(new DERSequence(certificate).getEncoded(ASN1Encoding.DER));
    }

    private static void secure(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, "application/json", "/*-secure-\n" + json + "*/");
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
