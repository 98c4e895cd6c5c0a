package app.util.common.text;

/**
 * The shared helpers under the name the position screens use; all of them are
 * app.util.CommonUtils's.
 */
public class AppUtils extends app.util.CommonUtils {
}
