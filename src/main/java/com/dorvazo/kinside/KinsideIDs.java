/*
 * Groups constants in nested interfaces: numeric result codes for login and payment, HTTP status
 * values, the string keys for request and response fields, and a platform identifier.
 */
package com.dorvazo.kinside;

public interface KinsideIDs {

    public interface LoginResultID{

        int SUCCESS = 10000;
        int FAILED = 10001;
        int CANNCEL = 10002;
        /**
         * ERROR is SUCCESS negated, -10000 here, so it cannot clash with the positive codes 10000
         * to 10002.
         */
        int ERROR = -10000;
    }

    public interface PayResultID{
        int SUCCESS = 10010;
        int FAILED = 10011;
        int CANNCEL = 10012;
        /**
         * This follows the login pattern: -10010 is the payment SUCCESS negated.
         */
        int ERROR = -10010;
        /**
         * Follows CANNCEL at 10013, keeping the payment codes in one block from 10010 to 10013.
         */
        int UNKNOWNRESULT = 10013;
    }

    public interface HttpProtocol{

        /**
         * Status values are 0 for success and -1 for error, separate from the login and payment
         * result codes.
         */
        int HTTPOK = 0;
        int HTTPERROR = -1;

        String CODE = "code";
        String STATUS = "status";
        String MSG = "msg";
        String KEY = "key";
        String TOKEN = "token";
        String ORDERID = "order";
        String NOTIFYURL = "paycallback";
        String EXT = "ext";
        String CUSTOM = "custom";
        String Pcustom = "Pcustom";
        String USERID = "uid";
        String USERNAME = "username";
        String NICKNAME = "nickname";
        String ISVIP = "isvip";
        String EMAIL = "email";
        String LIFETIME = "lifetime";
        String SESSION = "session";
        String SERVERID = "server";
        String PACKAGE = "package";
        String DATA = "data";

        String SIGN = "sign";
        String ProductVersion = "ProductVersion";
        String SUBMIT_TIME = "submit_time";
        String PakgeName = "PakgeName";

        String APP = "app";
        String CHANNEL = "channel";
        /**
         * CHANNELID and DEVICEID have the same value "id", so comparing a key against either
         * constant matches both.
         */
        String CHANNELID = "id";
        String VERSION = "v";
        String DEVICE = "device";
        String MODEL = "model";
        String DEVICEID = "id";
        String OSVERSION = "osversion";
        String OS = "os";
        String APPVERSION = "version";
        String AVATAR = "avatar";
        String PACKAGECHECK = "packagecheck";
        String Description = "description" ;
        String PID = "pid";
    }

    public interface PlatformID {
        int ND = 0;
    }
}
