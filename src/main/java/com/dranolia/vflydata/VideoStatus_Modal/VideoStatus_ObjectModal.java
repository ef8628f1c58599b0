/*
 * Holds release data: a numeric version, its display name and its release notes, as returned by
 * the latest-release call. Only version has a setter; version_name and whats_new stay null unless
 * the fields are assigned directly.
 */
package com.dranolia.vflydata.VideoStatus_Modal;

public class VideoStatus_ObjectModal {

    private int version;

    private String version_name;

    private String whats_new;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }
}
