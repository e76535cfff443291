/*
 * Parses key=value arguments into a map and makes a fresh 2048-bit RSA pair as Base64 strings. It
 * then prints the map's canonical string, signs the map, and prints the value under signAture.
 * Finally it checks the signature before and after altering one value.
 */
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import com.zenlatra.api.util.BocdSignUtils;
import com.zenlatra.api.util.MapUtils;

public class SignExample {
    public static void main(String[] args) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String arg : args) {
            int at = arg.indexOf('=');
            // The split is at the first '=', so a value may itself contain '='. An argument with
            // no '=' gives index -1, and substring then throws.
            map.put(arg.substring(0, at), arg.substring(at + 1));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String privateKey = Base64.encodeBase64String(pair.getPrivate().getEncoded());
        String publicKey = Base64.encodeBase64String(pair.getPublic().getEncoded());

        System.out.println(MapUtils.coverMap2String(map));
        BocdSignUtils.bocdSign(map, privateKey);
        System.out.println(map.get("signAture"));
        System.out.println(BocdSignUtils.bocdCheckSign(map, publicKey));
        // The altered key is whichever one HashMap iteration yields first, so the order of the
        // arguments does not decide which value changes.
        String first = map.keySet().iterator().next();
        map.put(first, map.get(first) + "x");
        System.out.println(BocdSignUtils.bocdCheckSign(map, publicKey));
    }
}
