package lib.cloud.core.log;

/**
 * 占位：日志，由上传一期（J7-J9）写全
 */
public class LogUtil {
    public static void debug(String tag, String msg) {
    }
}
