/*
 * Immutable value holding two 64-bit hashes and an average color, compared and hashed field by
 * field so equal triples behave as one map key.
 */
package app.capture;


public final class PerceptualHash {

  public final long alphaHash;
  public final long grayscaleHash;
  public final int averageColor;

  public PerceptualHash(long alphaHash, long grayscaleHash, int averageColor) {
    this.alphaHash = alphaHash;
    this.grayscaleHash = grayscaleHash;
    this.averageColor = averageColor;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PerceptualHash)) {
      return false;
    }
    PerceptualHash other = (PerceptualHash) obj;
    if (this.alphaHash != other.alphaHash) {
      return false;
    }
    if (this.grayscaleHash != other.grayscaleHash) {
      return false;
    }
    if (this.averageColor != other.averageColor) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = Long.hashCode(this.alphaHash);
    // Combines the fields with multiplier 31: hashes a, b and color c give (a*31 + b)*31 + c,
    // wrapping silently on int overflow.
    return (((result * 31) + Long.hashCode(this.grayscaleHash)) * 31) + this.averageColor;
  }

  @Override
  public String toString() {
    // Prints both hashes unsigned, so a hash with its top bit set shows as a large positive
    // number, not a negative one.
    return "PerceptualHash(alphaHash=" + Long.toUnsignedString(this.alphaHash) + ", grayscaleHash=" + Long.toUnsignedString(this.grayscaleHash) + ", averageColor=" + this.averageColor + ")";
  }
}
