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
        int i = 0;
        long j = -1;

        // 读取Parcel中的对象头信息，得到数据末尾位置
        int q = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < q) {
            // 顺序读取字段头
            int k = SafeParcelReader.readHeader(parcel);

            // 取得字段头中的字段ID
            switch (SafeParcelReader.getFieldId(k)) {
                // 反序列化 str
                case 1: {
                    str = SafeParcelReader.createString(parcel, k);
                    break;
                }
                case 2: {
                    i = SafeParcelReader.readInt(parcel, k);
                    break;
                }
                case 3: {
                    j = SafeParcelReader.readLong(parcel, k);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, k);
                    break;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, q);
        return new Feature(str, i, j);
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
