/*
 * Deprecated status set that pairs codes 100 to 103 with short descriptions; valueOf(Integer) maps
 * a code back to a constant name.
 */
package api.enums;

@Deprecated
public enum StatusComponents {
    CREATED(100,"created"),
    PROGRESS(101,"progress"),
    INSTALLED(102,"Installed"),
    FAILED(103,"failed");

    private final int value;
    private final String desc;

    StatusComponents(int value, String desc){
        this.value =value;
        this.desc = desc;
    }

    /**
     * Returns the name string, not the constant, or null when no code matches: 102 yields
     * INSTALLED. A null argument throws NullPointerException when it is unboxed for the
     * comparison.
     */
    public static String valueOf(Integer value) {
        for(StatusComponents x : StatusComponents.values()){
            if(x.getValue() == value){
                return x.name();
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
