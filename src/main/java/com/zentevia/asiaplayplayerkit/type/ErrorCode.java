/*
 * Maps error constants to the code strings that toString returns. Most codes have the form "p0NN",
 * others are numeric strings or buffering status words, and the first constant carries an empty
 * string.
 */
package com.zentevia.asiaplayplayerkit.type;

public enum ErrorCode {

    ErrorCode(""),
    ErrorCode1("p001"),
    ErrorCode2("p002"),
    ErrorCode3("p003"),
    ErrorCode4("p004"),
    ErrorCode5("p005"),
    ErrorCode6("p006"),
    ErrorCode7("p007"),
    ErrorCode8("p008"),
    ErrorCode9("p009"),
    ErrorCode10("p010"),
    ErrorCode11("p011"),
    ErrorCode12("p012"),
    UNSUPPORT_DRM("p013"),
    ErrorCode930016("930016"),
    ErrorCode200("200"),
    ErrorCodeNoFile("1"),
    ErrorCode_BUFFERING_STARTED("BUFFERING_STARTED"),
    ErrorCode_BUFFERING_COMPLETED("BUFFERING_COMPLETED"),
    ErrorCode_chunwa("Error")
    ;

    public final String name;

    ErrorCode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
