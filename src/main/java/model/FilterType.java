package model;

/** Filter band of the device: its code is the band byte of the control frame. */
public enum FilterType {
    FILTER_200_2400(0xC0, 0),
    FILTER_400_2400(0xC1, 1),
    FILTER_600_2400(0xC2, 2),
    FILTER_800_2400(0xC3, 3);

    private final int code;
    private final int index;

    FilterType(int code, int index) {
        this.code = code;
        this.index = index;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    /** The band at the given position of the filters list; FILTER_200_2400 for any other. */
    public static FilterType fromIndex(int index) {
        for (FilterType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return FILTER_200_2400;
    }
}
