package app.core.common.util;

/**
 * The shared helpers under the name the form and weather screens use; all of them are
 * app.util.CommonUtils's.
 */
public class AppUtils extends app.util.CommonUtils {
}
