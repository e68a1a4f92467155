// Stand-in for Glide's SafeKeyGenerator.PoolableDigestContainer: a pooled MessageDigest.
package digest;

import java.security.MessageDigest;

public class DigestContainer {
    public final MessageDigest messageDigest;

    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
