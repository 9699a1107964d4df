/*
 * Keeps a message's default instance, info string and object table, and decodes a flags value from
 * the start of the info string once in the constructor. getFormat and isAlternateFormat then read
 * the two lowest flag bits.
 */
package app.capture;

public final class ProtoMessageInfo implements Encodable {

    public final com.solraren.protobuf.b_2 defaultInstance;

    public final String info;

    public final Object[] objects;

    public final int flags;

    public ProtoMessageInfo(com.solraren.protobuf.b_2 protoType, String info, Object[] objectFields) {
        this.defaultInstance = protoType;
        this.info = info;
        this.objects = objectFields;
        // The flags are packed as 13-bit chunks in chars at or above 0xD800, ending with a smaller char.
        int charAt = info.charAt(0);
        // A first char below 0xD800 is the flags value itself. For example, chars 0xD801 then
        // 0x0002 give 1 | (2 << 13) = 16385.
        if (charAt >= 55296) {
            int i5 = charAt & 8191;
            int i6 = 13;
            int i7 = 1;
            while (true) {
                int i8 = i7 + 1;
                char charAt2 = info.charAt(i7);
                if (charAt2 >= 55296) {
                    i5 |= (charAt2 & 8191) << i6;
                    i6 += 13;
                    i7 = i8;
                } else {
                    charAt = i5 | (charAt2 << i6);
                    break;
                }
            }
        }
        this.flags = charAt;
    }

    @Override
    public final com.solraren.protobuf.b_2 getDefaultInstance() {
        return this.defaultInstance;
    }

    @Override
    public final int getFormat() {
        // Bit 0 set gives format 1 and clear gives 2, so flags 16385 gives 1.
        return (this.flags & 1) != 1 ? 2 : 1;
    }

    @Override
    public final boolean isAlternateFormat() {
        return (this.flags & 2) == 2;
    }

    public final String getInfo() {
        return this.info;
    }

    public final Object[] getObjects() {
        return this.objects;
    }
}
