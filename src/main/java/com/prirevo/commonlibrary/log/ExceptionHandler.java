/*
 * Records uncaught crashes to a file before letting the previous default handler finish the
 * process. A caller constructs it and then calls init with a path and a mode; init installs this
 * object as the JVM-wide default handler. On each crash, uncaughtException writes the stack trace
 * through saveLog and then passes the same thread and throwable to the captured handler.
 */
package com.prirevo.commonlibrary.log;

import android.content.Context;
import android.text.format.DateFormat;

import com.prirevo.commonlibrary.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 捕获 崩溃日志
 *
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured once when the class loads. It holds whatever default handler was installed before
     * this class was first used.
     */
    private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();
    private Context context;
    private String savePath;
    private boolean isSaveInSameFile;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    public void init(String savePath, boolean isSaveInSameFile) {
        this.savePath = savePath;
        this.isSaveInSameFile = isSaveInSameFile;
        // Until init runs, crashes bypass this class entirely; savePath and isSaveInSameFile must
        // be set before this line so that a crash sees them.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        handleException(ex);
        // Runs after logging, so the platform's normal crash handling still happens.
        sDefaultHandler.uncaughtException(thread, ex);
    }

    private void handleException(final Throwable ex) {
        // Written before the default handler ends the process, so on the crashing thread.
        saveLog(ex);
    }

    private void saveLog(Throwable ex) {
        ByteArrayOutputStream bos = null;
        PrintStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new PrintStream(bos);
            ex.printStackTrace(out);
            // The PrintStream writes the trace into bos, and the bytes are decoded with the
            // platform default charset.
            String msg = new String(bos.toByteArray());
            // In shared-file mode, each trace is wrapped in a timestamped header and a dashed
            // footer so that successive crashes stay apart within one file.
            if (isSaveInSameFile) {
                StringBuilder sbBody = new StringBuilder();
                sbBody.append("===================").append(

                        DateFormat.format("yyyy-MM-dd HH:mm:ss",
                                System.currentTimeMillis()))
                        .append("==========================\n\n");
                sbBody.append(msg);
                sbBody.append("\n\n------------------------------------------------------------------------\n\n\n");
                msg = sbBody.toString();
            }
            new FileUtil().writeString2File(msg, savePath, isSaveInSameFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
