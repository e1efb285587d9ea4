/*
 * Saves a token and its expiry time to a file in the app cache directory and reads them back. The
 * write function gives IOHandler, named IO-Auth, the two lines: the token, then the expiry. The
 * writeAsync function runs write on a new thread and then posts the callback to the main looper.
 * The getCuiToken function turns the file into a temporary copy through DecryptFile and reads both
 * lines. It then deletes the copy and returns the token only while the expiry is still ahead of
 * the current time.
 */
package com.lenovo.lcui.base.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import kotlin.concurrent.thread

object AuthStorage {
    private var AUTH_FILE_NAME = "auth_info"

    private var THREAD_NAME = "IO-Auth"

    /**
     * * AUTH_FILE:
     *  TOKEN
     *  TIMEOUT //LONG
     * @param ctx context
     * @return String
     */

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getCuiToken(ctx: Context): String {
        val inFile = File(ctx.cacheDir, AUTH_FILE_NAME)
        if (!inFile.exists()) return ""
        val outFile = DecryptFile.syncDecryptCommonFile(ctx, inFile)
        val inputStream = outFile.inputStream()
        val bufferRead = inputStream.bufferedReader()

        val token:String
        val expire: Long
        bufferRead.use {
            token = it.readLine()
            expire = it.readLine().toLong()
        }
        DecryptFile.deleteTMPFile(ctx)
        ZInfoRecorder.e("AUTHFILE", "EXPIRE:$expire")
        // Expire is compared with currentTimeMillis: with expire 1000, a time of 999 returns the
        // token, and a time of 1000 or later returns an empty string.
        return if(System.currentTimeMillis() < expire) {
            token
        } else ""
    }

    fun write(ctx: Context,
                  token: String, expire: Long) {
        val asyncHandler = IOHandler(THREAD_NAME)
        val outFile = File(ctx.cacheDir, AUTH_FILE_NAME)
        if (outFile.exists()) outFile.delete()
        asyncHandler.initWriteFile(ctx, outFile)
        asyncHandler.writeStr("%s\n%s".format(token, expire.toString()))
        asyncHandler.stopWrite()
        Thread.sleep(100)
    }

    fun writeAsync(ctx: Context,
                   token: String, expire: Long, callback: () -> Unit) {
        // The write function blocks the calling thread, including a 100 ms sleep, so it runs off
        // the main thread here.
        thread(block = {//IO Execute
            write(ctx, token, expire)
            // Back to main
            Handler(Looper.getMainLooper()).post {
                run {
                    callback()
                }
            }
        })
    }
}
