/*
 * Holds the app's package name as one shared string constant.
 */
package jp.elnerel.dummy;

public class CommonUtil {

	public static final String PACKAGE_NAME = "jp.elnerel.dummy";

}
