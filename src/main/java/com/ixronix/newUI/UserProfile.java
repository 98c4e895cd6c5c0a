package com.ixronix.newUI;

/**
 * An e-book of the library list: the book's info, plus its name, group, and where it is on the
 * server and on the phone.
 */
public class UserProfile extends BookInfo {
    private String name;
    private String groupCode;
    private String localPath;
    private String onlinePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }
}
