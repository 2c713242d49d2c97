/*
 * Dumps the device's logcat buffer into timestamped text files under a Logs folder on external
 * storage, zips the log when a network connection is up, and hands each zip found under the Zip
 * folder to HitLoggingServiceAsyncTask. The constructor must run first: it stores the Context and
 * ConnectivityManager in static fields that the static writeLogs and zipSingleFile read, lists the
 * existing logs and zips, and fixes the name of any new log file to the current time in seconds.
 * startLogging then chooses between appending to the latest log and starting a new one; both paths
 * write, maybe zip, and queue uploads when connected.
 */
package com.garbeza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.garveto.demo.R;
import com.garbeza.asynctask.HitLoggingServiceAsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class LoggingUtility
{
    /**
     * Epoch seconds at construction, as text; it becomes the base name of mfile, e.g. 1700000000
     * gives 1700000000.txt.
     */
    private final String fileName;
    private final long epoch;
    /**
     * Static and reassigned by every constructor call, so all instances and the static helpers
     * share the Context and ConnectivityManager of the most recent one.
     */
    private static ConnectivityManager oConnectivityManager;
    private static List<File> mZipFileList;
    private static Context oContext;
    /**
     * Every .txt file found under Logs and its subfolders when the constructor ran; it is not
     * refreshed after new files are written.
     */
    private static List<File> mTextFileList;
    /**
     * Last zip written by zipSingleFile; each call replaces it.
     */
    private static File zipFile;
    /**
     * Log file used when a new one is needed; it does not exist on disk until writeLogsToNewFile
     * creates it.
     */
    private File mfile;

    public LoggingUtility(Context pContext)
    {

        oContext = pContext;
        epoch = System.currentTimeMillis()/1000;
        fileName = Long.toString(epoch);

        oConnectivityManager = (ConnectivityManager) oContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getListFiles yields an empty list when the folder is missing, so a first run gets an
        // empty list here rather than an exception.
        mTextFileList = getListFiles(new File(Environment.getExternalStorageDirectory()
                .toString() + "/" + oContext.getString(R.string.app_name)+"/Logs"), ".txt");
        // The names are the creation times in seconds, so in name order the latest file is last.
        Collections.sort(mTextFileList);

        mZipFileList = getListFiles(new File(Environment.getExternalStorageDirectory()
                .toString() + "/" + oContext.getString(R.string.app_name)+"/Zip"), ".zip");

        mfile = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + oContext.getString(R.string.app_name) + "/Logs", fileName + ".txt");
    }

    public void startLogging()
    {
        // With no earlier logs found, a new file named after the constructor's time is started.
        if ((mTextFileList.size() == 0) || (mTextFileList.get(0) == null) || (!mTextFileList.get(0).exists())) {
            writeLogsToNewFile();
        } else {


            // Keep appending to the latest log file while it is below 30 MB
            if((mTextFileList.get(mTextFileList.size()-1).length()/1048576)<30){

                try {
                    // Opening in append mode and closing at once leaves the file's contents as
                    // they are; writeLogs does the actual appending.
                    final FileOutputStream flinglogger = new FileOutputStream(mTextFileList.get(mTextFileList.size()-1).getAbsolutePath().toString(), true);
                    flinglogger.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                writeLogs(mTextFileList.get(mTextFileList.size()-1));

                // Uploads are queued only when an active network exists and reports itself both
                // available and connected.
                if((oConnectivityManager.getActiveNetworkInfo() != null) && (oConnectivityManager.getActiveNetworkInfo().isAvailable()&& oConnectivityManager.getActiveNetworkInfo().isConnected())){

                    // The Zip folder is listed again because writeLogs may just have added a new
                    // zip to it.
                    mZipFileList= getListFiles(new File(Environment.getExternalStorageDirectory().toString()+"/"+oContext.getString(R.string.app_name)+"/Zip"), ".zip");
                    for (int k = 0; k<mZipFileList.size();k++){
                        // One task per zip, each also given the current log file, run on the
                        // shared thread pool so they can proceed in parallel.
                        new HitLoggingServiceAsyncTask(oContext,mTextFileList.get(mTextFileList.size()-1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mZipFileList.get(k));
                    }
                }

            }else{
                writeLogsToNewFile();
            }

        }


    }

    private void writeLogsToNewFile()
    {
        // Folders must exist before createFile, since opening a file inside a missing folder
        // fails.
        makeFolders();

        // Creates mfile empty, or truncates it if a file of that name already exists.
        createFile(mfile);

        writeLogs(mfile);

        if((oConnectivityManager.getActiveNetworkInfo() != null) && (oConnectivityManager.getActiveNetworkInfo().isAvailable()&& oConnectivityManager.getActiveNetworkInfo().isConnected())){

            mZipFileList= getListFiles(new File(Environment.getExternalStorageDirectory().toString()+"/"+oContext.getString(R.string.app_name)+"/Zip"), ".zip");
            for (int k = 0; k<mZipFileList.size();k++){
                new HitLoggingServiceAsyncTask(oContext,mfile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mZipFileList.get(k));
            }
        }
    }

    public static void clearLogCat()
    {
    }

    private void makeFolders()
    {
        // mkdir creates one level only, so the app folder is made before its Logs, Zip and Profile
        // subfolders; failures raise nothing and are only logged for the subfolders.
        File mFolder = new File(Environment.getExternalStorageDirectory().toString()+"/"+oContext.getString(R.string.app_name));

        if(!mFolder.exists())
        {
            mFolder.mkdir();
        }

        File mSubFolder = new File(mFolder.getAbsolutePath()+"/Logs");
        if(!mSubFolder.exists())
        {
            mSubFolder.mkdir();
            Log.d("Sub Folder Status", ""+  mSubFolder.exists());
        }

        File mSubFolder2 = new File(mFolder.getAbsolutePath()+"/Zip");
        if(!mSubFolder2.exists())
        {
            mSubFolder2.mkdir();
            Log.d("Sub Folder Status", ""+  mSubFolder2.exists());
        }
        File mSubFolder3 = new File(mFolder.getAbsolutePath()+"/Profile");
        if(!mSubFolder3.exists())
        {
            mSubFolder3.mkdir();
            Log.d("Sub Folder Status", ""+  mSubFolder3.exists());
        }
    }

    /**
     * Opening a FileOutputStream without append creates the file or cuts it to zero length;
     * nothing is written before both streams close.
     */
    private void createFile(File file) {

        FileOutputStream oFileOutputStream;

        try {
            oFileOutputStream = new FileOutputStream(file);

            OutputStreamWriter myOutWriter =new OutputStreamWriter(oFileOutputStream);

            myOutWriter.close();
            oFileOutputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    private static void writeLogs(File file)
    {
        Process p = null;
        try
        {
            // The -d flag dumps the current logcat buffer and exits, so the read loop below ends;
            // -v time prefixes each line with its timestamp.
            p = Runtime.getRuntime().exec("logcat -d -v time");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        final BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String str = null;

        try
        {
            // FileWriter in append mode keeps earlier dumps in the file, so repeated calls stack
            // their output in order.
            final BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));

            while ((str = br.readLine()) != null)
            {
                bufferedWriter.write(str + "\n");
            }

            br.close();
            bufferedWriter.close();

            // Zipping happens only when connected, so logs written offline stay plain text until a
            // later call runs while online.
            if((oConnectivityManager.getActiveNetworkInfo() != null) && (oConnectivityManager.getActiveNetworkInfo().isAvailable()&& oConnectivityManager.getActiveNetworkInfo().isConnected())){
                zipSingleFile(file);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Walks parentDir depth-first and collects files whose names end with suffix, including those
     * in subfolders; listFiles returns null for a missing or unreadable folder, which gives an
     * empty list.
     */
    private List<File> getListFiles(File parentDir, String suffix) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file,suffix));
                } else {
                    if(file.getName().endsWith(suffix)){

                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    private static void zipSingleFile(File file)
    {
        // The zip takes its name from the current second, so two calls within the same second
        // write to the same zip file and the later one replaces the earlier.
        final long epoch = System.currentTimeMillis()/1000;
        final String fileName = Long.toString(epoch);

        zipFile = new File(Environment.getExternalStorageDirectory().toString()+"/"+oContext.getString(R.string.app_name)+"/Zip", fileName+".zip");

        FileOutputStream fos;
        try
        {
            fos = new FileOutputStream(zipFile);
            final ZipOutputStream zos = new ZipOutputStream(fos);

            // The single entry carries only the log's file name, with no folder path.
            final ZipEntry ze= new ZipEntry(file.getName());
            zos.putNextEntry(ze);
            final FileInputStream fis = new FileInputStream(file);
            int len;

            byte[] buffer = FileUtils.readFileToByteArray(file);
            while ((len = fis.read(buffer)) > 0)
            {
                zos.write(buffer);
                System.out.print(buffer.toString());
            }

            zos.closeEntry();

            zos.close();
            fis.close();
            fos.close();
            System.out.println(file.getCanonicalPath()+" is zipped to "+zipFile);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
