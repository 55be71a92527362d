// Stand-in for Luban (top.zibin.luban, not served by any registry): the listener of a compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
