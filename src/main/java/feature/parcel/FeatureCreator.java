/*
 * Rebuilds a Play services Feature from a SafeParcel. It validates the object header to find the
 * end offset, reads fields by id until that offset, and builds the Feature from whatever values
 * were found.
 */
package feature.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * 功能类创建类。
 */
public final class FeatureCreator implements Parcelable.Creator {
    /** 将数据从Parcel容器中反序列化为功能类 */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Defaults used when a field is absent: version -1, old version 0, name null.
        int oldVersion = 0;
        long version = -1;

        // 读取Parcel中的对象头信息，得到数据末尾位置
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Fields may arrive in any order. A repeated id overwrites the earlier value, and unknown
        // ids are skipped so that newer writers stay readable.
        while (parcel.dataPosition() < end) {
            // 顺序读取字段头
            int header = SafeParcelReader.readHeader(parcel);

            // 取得字段头中的字段ID
            switch (SafeParcelReader.getFieldId(header)) {
                // 反序列化 name
                case 1: {
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 2: {
                    oldVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 3: {
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        // Throws if reading stopped anywhere other than the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, oldVersion, version);
    }

    /**
     * 获取数组指定大小。
     * @param size 数组长度
     * @return 指定长度的对象
     */
    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }

}
