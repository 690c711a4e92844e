/*
 * Same logger design as LogWriter, with its own file, stream and lock. Timestamped lines go to a
 * fixed file opened once in the static initialiser, and a failed open makes every log call do
 * nothing.
 */
package com.dranevex.core.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MsgLog {


    private static InputStream fin;
    private static PrintWriter out;
    private static String logFileName;
    private static Log logger =
            LogFactory.getLog(MsgLog.class);

    /**
     * Only used inside the synchronized static methods, because SimpleDateFormat is not
     * thread-safe.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        //得到文件名字符串
        if (logFileName == null)
            logFileName = "D:\\varify.log";

        //得到输出流；
        try {
            // Opened for appending with auto-flush, so each line reaches the file at once.
            if (out == null)
                out = new PrintWriter(new FileWriter(logFileName, true), true);
        } catch (IOException ex) {
            logger.error("\ufffd\u07b7\ufffd\ufffd\ufffd\ufffd\ufffd\u05be\ufffd\u013c\ufffd:" + logFileName);
            ex.printStackTrace();
            out = null;
        }
    }

    public static synchronized void log(String str) {
        if (out != null)
            out.println("[" + format.format(new Date()) + "]:" + str);
    }

    public static synchronized void log(Exception ex) {
        if (out != null) {
            out.println("[" + format.format(new Date()) + "]:");
            ex.printStackTrace(out);
        }
    }


    /**
     * Instance method that closes the class-wide stream, which ends logging for all callers.
     */
    public void free() {
        try {
            if (out != null) out.close();
            if (fin != null) fin.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
