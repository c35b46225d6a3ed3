package app.layout;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {

    public static final Encryptor instance = new Encryptor();

    private Encryptor() {}

    private static byte iv[] = new byte[16];     // 16바이트 배열 (초기 생성시 0으로 초기화됨)

    /**
     * text를 AES/CBC 방식으로 암호화한다.
     * 초기벡터는 0으로 채워진 16바이트 값이고, 암호화 키는 encryptionKey의 해시값을 사용한다.
     * 그리고 암호화 값은 Base64 값으로 리턴한다.
     *
     * @return 키나 text가 비어 있거나 암호화에 실패하면 text, 해시값을 만들지 못하면 null
     */
    public final String encrypt(String encryptionKey, String text)
    {
        if(TextUtils.isEmpty(encryptionKey) || TextUtils.isEmpty(text))
            return text;

        final String key = hmac(encryptionKey);
        if(TextUtils.isEmpty(key))
            return null;

        byte[] results = null;

        try
        {
            IvParameterSpec iv = new IvParameterSpec(Encryptor.iv);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // CBC 형식
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            results = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return text;
        }

        return Base64.encodeToString(results, Base64.NO_WRAP);
    }

    /**
     * HEX 값 만들기
     */
    public final String toHex(byte[] hash)
    {
        StringBuffer buf = new StringBuffer();

        for(int i = 0; i < hash.length; i++)
        {
            int num = hash[i] + (hash[i] < 0 ? 256 : 0);
            if(num < 16)
            {
                buf.append("0");
            }
            buf.append(Integer.toString(num, 16));
        }

        return buf.toString();
    }

    /**
     * 해시 값 생성
     *
     * @return 만들어진 해시값의 앞 32자, 실패시 null
     */
    public final String hmac(String key)
    {
        try
        {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key.getBytes(kotlin.text.Charsets.UTF_8), "HmacSHA256"));
            byte[] temp = hmac.doFinal(key.getBytes(kotlin.text.Charsets.UTF_8));
            String result = toHex(temp);
            if(!TextUtils.isEmpty(result) && result.length() > 32)
            {
                result = result.substring(0, 32);
                return result;
            }
        }
        catch(Exception ex)
        {
        }

        return null;
    }
}
