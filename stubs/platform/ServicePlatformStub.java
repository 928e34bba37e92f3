/*
 * Stand-in for the operator's service platform (the Services/*.ashx endpoints the SDK calls), for
 * tests and the README's example only. It speaks the real protocol: Diffie-Hellman key exchange,
 * per-session AES keys found by the TokenKey header, salted AES/CBC + SHA-256 both ways, OrderRef
 * echo. Its answers are computed from each request and platform-data.xml; the OTPs it makes are
 * "sent" by appending them to a log file. Plain JDK only, so it also runs as
 *   java stubs/platform/ServicePlatformStub.java [data.xml] [otp.log]
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ServicePlatformStub {
    public static final int HTTPS_PORT = 4433;
    public static final int HTTP_PORT = 8080;
    public static final String DIR = "stubs/platform/";
    private static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A device's session: its keys (by token key), its order IDs and, once authenticated, its app. */
    static final class Session {
        byte[] encryptKey, decryptKey, iv;
        String sessionId = "", device = "", deviceMsisdn = "";
        Element app;
        final java.util.Set<String> orderIds = new java.util.HashSet<>();
    }

    static final class Otp {
        final String msisdn, otp;
        final long expires;
        int failures;
        Otp(String msisdn, String otp) { this.msisdn = msisdn; this.otp = otp; this.expires = System.currentTimeMillis() + OTP_LIFETIME_MS; }
    }

    private static HttpsServer https;
    private static HttpServer http;
    private static Document data;
    private static File otpLog;
    private static final Map<String, Session> sessionsByToken = new HashMap<>();
    private static final Map<String, Otp> otps = new HashMap<>();
    /** Devices the platform knows the number of: device identity to MSISDN. */
    private static final Map<String, String> devices = new HashMap<>();
    /** When set, the next reply echoes another OrderRef (as a reply for another request would). */
    private static boolean answerForAnotherOrder;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : DIR + "platform-data.xml", args.length > 1 ? args[1] : "target/stub-otp.log");
        System.out.println("Service platform stub on https://127.0.0.1:" + HTTPS_PORT + "/Services/ and http://127.0.0.1:" + HTTP_PORT + "/Services/");
    }

    public static synchronized void start(String dataFile, String otpLogFile) throws Exception {
        if (https != null) return;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        data = factory.newDocumentBuilder().parse(new File(dataFile));
        otpLog = new File(otpLogFile);
        otpLog.getAbsoluteFile().getParentFile().mkdirs();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "stub-keystore.p12")) { keys.load(in, "stubpass".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/Services/", ServicePlatformStub::handle);
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/Services/", ServicePlatformStub::handle);
        http.start();
    }

    public static synchronized void stop() {
        if (https != null) { https.stop(0); http.stop(0); https = null; http = null; }
    }

    /** Forget every session, as a platform restart would. */
    public static synchronized void dropSessions() {
        for (Session s : sessionsByToken.values()) s.sessionId = "";
    }

    public static synchronized void answerNextForAnotherOrder() { answerForAnotherOrder = true; }

    /** Change a permission of the registered app (PermissionStatus as the platform sends it). */
    public static synchronized void setPermission(String name, String status) {
        NodeList list = data.getElementsByTagName("Permission");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            if (p.getAttribute("PermissionName").equals(name)) p.setAttribute("PermissionStatus", status);
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String endpoint = ex.getRequestURI().getPath().substring("/Services/".length());
        byte[] reply;
        try {
            if (endpoint.equals("RequestKeyExchange.ashx")) {
                reply = keyExchange(parse(new String(body, StandardCharsets.UTF_8)));
            } else {
                Session s = sessionsByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("TokenKey")));
                if (s == null) { send(ex, 403, "unknown token key".getBytes()); return; }
                Element req = parse(open(s, body));
                String xml = service(endpoint, s, req);
                if (xml == null) { send(ex, 404, "no such service".getBytes()); return; }
                reply = seal(s, xml);
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes());
            return;
        }
        send(ex, 200, reply);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---- protocol ----

    private static byte[] keyExchange(Element req) throws Exception {
        BigInteger prime = new BigInteger(value(req, "Modulus"));
        BigInteger base = new BigInteger(value(req, "Exponent"));
        BigInteger client = new BigInteger(value(req, "Identify"));
        if (client.compareTo(BigInteger.ONE) <= 0 || client.compareTo(prime.subtract(BigInteger.ONE)) >= 0) {
            return reply("DHKeyExchangeResponse", value(req, "OrderRef"), "102", "Incorrect key identify", "").getBytes(StandardCharsets.UTF_8);
        }
        BigInteger x = new BigInteger(256, RANDOM).add(BigInteger.TWO);
        BigInteger pub = base.modPow(x, prime);
        byte[] secret = client.modPow(x, prime).toByteArray();
        Session s = new Session();
        s.encryptKey = sha256(secret, pub.toByteArray());
        s.decryptKey = sha256(secret, client.toByteArray());
        String independent = randomText(16);
        s.iv = independent.getBytes(StandardCharsets.UTF_8);
        String token = randomText(32);
        sessionsByToken.put(token, s);
        String info = "<KeyExchangeInfo>" + tag("Identify", pub.toString()) + tag("Independent", independent) + tag("TokenKey", token) + "</KeyExchangeInfo>";
        return reply("DHKeyExchangeResponse", value(req, "OrderRef"), "0", "OK.", info).getBytes(StandardCharsets.UTF_8);
    }

    /** Check the SHA-256 that follows the cipher text, decrypt, drop the 8-character salt. */
    private static String open(Session s, byte[] body) throws Exception {
        byte[] cipherText = Arrays.copyOf(body, body.length - 32);
        if (!Arrays.equals(sha256(cipherText), Arrays.copyOfRange(body, body.length - 32, body.length))) {
            throw new IllegalArgumentException("hash mismatch");
        }
        return new String(aes(Cipher.DECRYPT_MODE, s.decryptKey, s.iv, cipherText), StandardCharsets.UTF_8).substring(8);
    }

    private static byte[] seal(Session s, String xml) throws Exception {
        byte[] cipherText = aes(Cipher.ENCRYPT_MODE, s.encryptKey, s.iv, (randomText(8) + xml).getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(cipherText, cipherText.length + 32);
        System.arraycopy(sha256(cipherText), 0, out, cipherText.length, 32);
        return out;
    }

    // ---- services ----

    private static String service(String endpoint, Session s, Element req) {
        String orderRef = value(req, "OrderRef");
        if (answerForAnotherOrder) { answerForAnotherOrder = false; orderRef = "other" + orderRef; }
        String root;
        switch (endpoint) {
            case "RequestOrderId.ashx": root = "RequestOrderIDResponse"; break;
            case "RequestAuthenticate.ashx": root = "RequestDeveloperAuthenticateResponse"; break;
            case "RequestCustProfile.ashx": root = "RequestCustProfileResponse"; break;
            case "getMsisdn.ashx": root = "GetMsisdnResponse"; break;
            case "GetOTP.ashx": root = "GetOtpResponse"; break;
            case "LoginByOTP.ashx": root = "LoginByOtpResponse"; break;
            case "RegisterSubscriberIdentity.ashx": root = "RegisterSubscriberIdentityResponse"; break;
            default: return null;
        }
        String[] result;
        try {
            result = answer(endpoint, s, req);
        } catch (RuntimeException e) {
            result = new String[] { "499", "Technical error", "" };
        }
        return reply(root, orderRef, result[0], result[1], result[2]);
    }

    /** @return response code, description and the reply's body elements */
    private static String[] answer(String endpoint, Session s, Element req) {
        if (endpoint.equals("RequestOrderId.ashx")) {
            String orderId = System.currentTimeMillis() + randomText(16);
            s.orderIds.add(orderId);
            return ok("<OrderIDInfo>" + tag("OrderID", orderId) + "</OrderIDInfo><Poll_IntervalTime />");
        }
        if (!s.orderIds.remove(value(req, "OrderID"))) return error("103", "Reference error");
        if (endpoint.equals("RequestAuthenticate.ashx")) return authenticate(s, req);
        if (s.sessionId.isEmpty() || !s.sessionId.equals(value(req, "SessionID"))) return error("454", "Session expired");
        if (!s.app.getAttribute("AppID").equals(value(req, "AppID"))) return error("102", "Incorrect key identify");
        switch (endpoint) {
            case "RequestCustProfile.ashx": {
                if (!allowed(s, "AIS Exclusive")) return error("205", "Permission deny (API not allow)");
                Element sub = subscriber(value(req, "MSISDN"));
                if (sub == null) return error("304", "Not found mobile number");
                if (!Boolean.parseBoolean(sub.getAttribute("AIS"))) return error("406", "Not AIS MSISDN");
                return ok("<CustProfileInfo>" + tag("BrandId", sub.getAttribute("BrandId")) + tag("Language", sub.getAttribute("Language")) + "</CustProfileInfo>");
            }
            case "getMsisdn.ashx": {
                if (!allowed(s, "Get MSISDN")) return error("205", "Permission deny (API not allow)");
                String msisdn = devices.get(s.device);
                return msisdn == null ? error("304", "Not found mobile number") : ok(tag("MSISDN", msisdn));
            }
            case "GetOTP.ashx": {
                Element sub = subscriber(value(req, "MSISDN"));
                if (sub == null) return error("304", "Not found mobile number");
                if (!Boolean.parseBoolean(sub.getAttribute("AIS"))) return error("406", "Not AIS MSISDN");
                String msisdn = sub.getAttribute("MSISDN");
                String otp = String.format("%04d", RANDOM.nextInt(10000));
                String transactionId = randomText(20);
                otps.put(transactionId, new Otp(msisdn, otp));
                try (FileWriter log = new FileWriter(otpLog, true)) {
                    log.write("SMS to " + msisdn + ": OTP " + otp + " transaction " + transactionId + "\n");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return ok(tag("GssoTransactionId", transactionId));
            }
            case "LoginByOTP.ashx": {
                String transactionId = value(req, "GssoTransactionId");
                Otp otp = otps.get(transactionId);
                if (otp == null || !otp.msisdn.equals(international(value(req, "MSISDN")))) return error("403", "Incorrect parameter");
                if (System.currentTimeMillis() > otp.expires) { otps.remove(transactionId); return error("407", "Password timeout"); }
                if (!otp.otp.equals(value(req, "OTP"))) {
                    if (++otp.failures >= 3) { otps.remove(transactionId); return error("409", "Incorrect password more than 3 times"); }
                    return error("408", "Incorrect password");
                }
                otps.remove(transactionId);
                devices.put(s.device, otp.msisdn);
                return ok("");
            }
            default: { // RegisterSubscriberIdentity.ashx
                Element sub = subscriber(s.deviceMsisdn);
                if (sub == null) return error("304", "Not found mobile number");
                if (!Boolean.parseBoolean(sub.getAttribute("AIS"))) return error("406", "Not AIS MSISDN");
                devices.put(s.device, sub.getAttribute("MSISDN"));
                return ok("");
            }
        }
    }

    private static String[] authenticate(Session s, Element req) {
        Element app = null;
        NodeList apps = data.getElementsByTagName("App");
        for (int i = 0; i < apps.getLength(); i++) {
            Element a = (Element) apps.item(i);
            if (a.getAttribute("AppID").equals(value(req, "AppID")) && a.getAttribute("DeveloperID").equals(value(req, "DeveloperID"))) app = a;
        }
        if (app == null) return error("102", "Incorrect key identify");
        if (!app.getAttribute("Certificate").equals(value(req, "Certificate"))) return error("203", "Key identify error");
        s.app = app;
        s.sessionId = randomText(16);
        s.device = value(req, "SeriaNumber") + "/" + value(req, "IMEI") + "/" + value(req, "MACAddress");
        s.deviceMsisdn = value(req, "MSISDN");
        StringBuilder permissions = new StringBuilder("<Permissions>");
        NodeList list = app.getElementsByTagName("Permission");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            permissions.append("<Permission>").append(tag("PermissionName", p.getAttribute("PermissionName")))
                    .append(tag("PermissionStatus", p.getAttribute("PermissionStatus"))).append("</Permission>");
        }
        permissions.append("</Permissions>");
        String known = devices.get(s.device);
        return ok("<SessionInfo>" + tag("SessionID", s.sessionId) + "</SessionInfo><PermissionFeaturedInfo>"
                + tag("AppStatus", app.getAttribute("AppStatus")) + tag("UserStatus", app.getAttribute("UserStatus"))
                + tag("VmUrl", app.getAttribute("VmUrl")) + tag("VmIP", app.getAttribute("VmIP"))
                + tag("MSISDN", known == null ? "" : known) + permissions + "</PermissionFeaturedInfo>");
    }

    private static boolean allowed(Session s, String api) {
        NodeList list = s.app.getElementsByTagName("Permission");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            String status = p.getAttribute("PermissionStatus");
            if (p.getAttribute("PermissionName").equals(api)) return status.length() > 1 && status.charAt(1) != '0';
        }
        return false;
    }

    private static Element subscriber(String msisdn) {
        NodeList list = data.getElementsByTagName("Subscriber");
        for (int i = 0; i < list.getLength(); i++) {
            Element sub = (Element) list.item(i);
            if (sub.getAttribute("MSISDN").equals(international(msisdn))) return sub;
        }
        return null;
    }

    private static String international(String msisdn) {
        return msisdn.startsWith("0") ? "66" + msisdn.substring(1) : msisdn;
    }

    // ---- helpers ----

    private static String[] ok(String body) { return new String[] { "0", "OK.", body }; }

    private static String[] error(String code, String description) { return new String[] { code, description, "" }; }

    private static String reply(String root, String orderRef, String code, String description, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + "><OperationStatus>" + tag("OrderRef", orderRef)
                + tag("ResponseCode", code) + tag("Description", description) + "</OperationStatus>" + body + "</" + root + ">";
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static String value(Element e, String name) {
        NodeList list = e.getElementsByTagName(name);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String randomText(int size) {
        StringBuilder text = new StringBuilder();
        while (text.length() < size) text.append(Integer.toHexString(RANDOM.nextInt(16)));
        return text.toString();
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) digest.update(part);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 0, 16));
        return cipher.doFinal(input);
    }
}
