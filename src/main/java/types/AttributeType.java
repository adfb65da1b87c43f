package types;

/**
 * A detect attribute; its value is sent as the attribute "name". No file names a constant.
 */
public enum AttributeType {
    ;

    private final String value;

    AttributeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
