/*
 * Stores versioned-parcel data in an Android Parcel as a flat run of fields, each an int size, an
 * int id, then its payload. To write, call writeField, then the payload writes, then the next
 * writeField or closeField, which goes back and fills in the size. To read, seekNextField skips
 * whole fields by their sizes until the wanted id turns up, and the read methods then consume the
 * payload.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.elrovik.photoeditor.collection.ArrayMap;

import java.lang.reflect.Method;

class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each written field id to the position of its size slot, so closeField knows where to
     * backpatch.
     */
    private final SparseIntArray mPositions = new SparseIntArray();

    private final Parcel mParcel;

    private final int mStart;

    private final int mEnd;

    /**
     * Id of the field being written; -1 means none is open, and then closeField does nothing.
     */
    private int mCurrentFieldType = -1;

    /**
     * When reading, holds the offset where the next field header starts; it begins at mStart and
     * grows by each skipped field's size.
     */
    private int mFieldSize = 0;

    private int mFieldId = -1;

    private final String mPrefix;

    ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    private ParcelVersionedParcel(Parcel p, int start, int end, String prefix,
                                  ArrayMap<String, Method> readCache,
                                  ArrayMap<String, Method> writeCache,
                                  ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        mParcel = p;
        mStart = start;
        mEnd = end;
        mFieldSize = mStart;
        mPrefix = prefix;
    }

    @Override
    protected VersionedParcel createSubParcel() {
        // The child shares the Parcel and the caches, starts at the current position and ends
        // where the field last found by seekNextField ends; if none has been read yet, mFieldSize
        // still equals mStart and the parent's end is used instead.
        return new ParcelVersionedParcel(mParcel, mParcel.dataPosition(),
                mFieldSize == mStart ? mEnd : mFieldSize, mPrefix + "  ", mReadCache, mWriteCache,
                mParcelizerCache);
    }

    @Override
    public boolean seekNextField(int fieldId) {
        // Starting from mFieldId of -1, the string "-1" sorts before any digit string, so the
        // first pass never stops at the order check; ids compare as text, so "10" counts as below
        // "2".
        while (true) {
            // Once every header up to mEnd has been read, the answer is whether the last one read
            // matched.
            if (mFieldSize >= mEnd) {
                boolean result = mFieldId == fieldId;
                return result;
            }
            // Matches the header already read, so the data position is not moved here.
            if (mFieldId == fieldId)
                return true;
            // Fields are ordered by the string form of their ids
            if (String.valueOf(mFieldId).compareTo(String.valueOf(fieldId)) > 0)
                return false;
            // The stored size counts the 8 header bytes plus the payload, so adding it to
            // mFieldSize lands on the following header, while the data position stays at this
            // field's payload start.
            mParcel.setDataPosition(mFieldSize);
            int size = mParcel.readInt();
            mFieldId = mParcel.readInt();
            mFieldSize += size;
        }
    }


    @Override
    public void closeField() {
        if (mCurrentFieldType >= 0) {
            int pos = mPositions.get(mCurrentFieldType);
            int currentPos = mParcel.dataPosition();
            mParcel.setDataPosition(pos);
            // The size covers the header too: a header at 100 followed by 12 payload bytes leaves
            // the position at 120, so 20 is stored, which matches how seekNextField adds sizes to
            // header offsets.
            mParcel.writeInt(currentPos - pos);
            mParcel.setDataPosition(currentPos);
        }
    }

    @Override
    protected void writeCharSequence(CharSequence cs) {
        TextUtils.writeToParcel(cs, mParcel, 0);
    }

    @Override
    public void writeInt(int i) {
        mParcel.writeInt(i);
    }

    @Override
    public void writeString(String s) {
        mParcel.writeString(s);
    }

    @Override
    public void writeBoolean(boolean b) {
        // Booleans travel as ints, and readBoolean takes any nonzero value as true.
        mParcel.writeInt(b ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] b) {
        // A length of -1 stands for null, and readByteArray maps any negative length back to null.
        if (b != null) {
            mParcel.writeInt(b.length);
            mParcel.writeByteArray(b);
        } else {
            mParcel.writeInt(-1);
        }
    }

    @Override
    public void writeParcelable(Parcelable p) {
        mParcel.writeParcelable(p, 0);
    }

    @Override
    public void writeField(int fieldId) {
        closeField();
        mCurrentFieldType = fieldId;
        mPositions.put(fieldId, mParcel.dataPosition());
        // Placeholder size, overwritten by closeField once the payload length is known.
        writeInt(0);
        writeInt(mCurrentFieldType);
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }

    @Override
    public int readInt() {
        return mParcel.readInt();
    }

    @Override
    public String readString() {
        return mParcel.readString();
    }

    @Override
    public boolean readBoolean() {
        return mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int len = mParcel.readInt();
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            mParcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Unmarshals with this class's class loader.
        return mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

}
