/*
 * Creates File objects only for paths under the app package path or under the external storage
 * root, and throws RuntimeException otherwise. Every getFile overload runs the same prefix check
 * on its path, and where a child name is given it also runs the name check on that name.
 */
package com.melrefen.dove.hotFix;

import android.os.Environment;

import com.selnotro.chameleon.URL;
import com.selnotro.chameleon.phone.modules.CubeApplication;

import java.io.File;

public class FileUtil {

    // 获取有效的文件路径
    private static String[] getValidPaths() {
        return new String[]{
                URL.getPackagePath(CubeApplication.getmContext()),
                Environment.getExternalStorageDirectory().getAbsolutePath()
        };
    }

    // 判断路径是否有效
    private static boolean isValidPath(final String path) {
        // A path containing ".." is rejected before the prefix test, because the test is purely
        // textual and such a path could start with an allowed prefix yet resolve elsewhere.
        boolean flag = false;
        if (isValidName(path)) {
            final String[] validPaths = getValidPaths();
            for (final String validPath : validPaths) {
                if (path.startsWith(validPath)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    // 判断文件名是否有效
    private static boolean isValidName(final String name) {
        // Rejects any occurrence of "..", including inside names such as "a..b".
        return name.indexOf("..") == -1;
    }

    // 获取文件
    public static File getFile(final String path) {
        if (!isValidPath(path)) {
            throw new RuntimeException("the file path is not allow");
        }
        return new File(path);
    }


    // 获取文件,接收文件路径及文件名称
    public static File getFile(final String path, final String name) {
        if (!isValidPath(path)) {
            throw new RuntimeException("the file path is not allow");
        }
        if (!isValidName(name)) {
            throw new RuntimeException("the file name is not allow");
        }
        return new File(path, name);
    }

    // 获取文件,接收文件对象及文件名称
    public static File getFile(final File file, final String name) {
        // The parent File is checked through its absolute path, so a relative File is first
        // resolved against the working directory.
        if (!isValidPath(file.getAbsolutePath())) {
            throw new RuntimeException("the file path is not allow");
        }
        if (!isValidName(name)) {
            throw new RuntimeException("the file name is not allow");
        }
        return new File(file, name);
    }

}
