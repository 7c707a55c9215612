package com.dranero.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求参数的线路格式（HttpDataLoad.encryptRequest 的对端）：
 * 明文 "k===v&&&k===v…"，用 DES/ECB/PKCS5Padding 加密，密钥为 token + ";" + 盐 的前 8 个 UTF-8 字节，
 * 结果 Base64（NO_WRAP）放在字段 value 里，token 另以明文字段发送。
 */
public final class WireCodec {
    /** App 里的盐原样保留 */
    public static final String SALT = "<REQUEST_KEY_SALT>";

    private WireCodec() {
    }

    public static String keyFor(String token) {
        return (token == null ? "" : token) + ";" + SALT;
    }

    public static String decrypt(String base64, String token) throws Exception {
        // 未按 + 编码的查询串里 '+' 会被解成空格
        byte[] data = Base64.getDecoder().decode(base64.trim().replace(' ', '+'));
        return new String(cipher(Cipher.DECRYPT_MODE, token).doFinal(data), StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain, String token) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, token).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(data);
    }

    private static Cipher cipher(int mode, String token) throws Exception {
        DESKeySpec spec = new DESKeySpec(keyFor(token).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    /** "k===v&&&k===v" → 有序 Map；值里的 "===" 保留在值中 */
    public static Map<String, String> split(String plain) {
        Map<String, String> out = new LinkedHashMap<>();
        if (plain == null || plain.isEmpty()) {
            return out;
        }
        for (String pair : plain.split("&&&")) {
            int i = pair.indexOf("===");
            if (i < 0) {
                out.put(pair, "");
            } else {
                out.put(pair.substring(0, i), pair.substring(i + 3));
            }
        }
        return out;
    }

    public static String join(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&&&");
            }
            sb.append(e.getKey()).append("===").append(e.getValue());
        }
        return sb.toString();
    }
}
