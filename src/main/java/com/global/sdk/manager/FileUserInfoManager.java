/*
 * Keeps a most-recent-first list of User accounts in memory and mirrors it to a file under
 * external storage. getUserList loads the list lazily from that file, which holds a
 * Java-serialized ArrayList stored as Base64 text. saveUser and removeUser rewrite the whole file
 * from the cached list. clearUser resets the cache to null, so the next read goes back to the
 * file. Read and write errors are logged and produce an empty or unchanged list instead of an
 * exception.
 */
package com.global.sdk.manager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.gm.wzsgdcz.sdk.model.User;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class FileUserInfoManager {

    private static final String ACCOUNT_FILE_NAME = "/.outsea/.outaccount";
    /**
     * Ten entries are kept. MAX_SAVE_USER is the index dropped when an unknown account is saved,
     * so saving into a full list of ten leaves it at ten.
     */
    private static final int MAX_SHOW_USER = 10;
    private static final int MAX_SAVE_USER = MAX_SHOW_USER - 1;

    private static final String TAG = FileUserInfoManager.class.getName();

    private static FileUserInfoManager mInstance = null;
    private static Object object = new Object();

    private List<User> mAccountList;
    private String mFilePath;

    private FileUserInfoManager(){
    }

    public static FileUserInfoManager getInstance(){
        if (mInstance == null){
            synchronized (object){
                if (mInstance == null){
                    mInstance = new FileUserInfoManager();
                }
            }
        }
        return mInstance;
    }

    public User getLastUser(){

        // The cached list is used first. When it is absent or empty, getUserList loads it from the
        // file or creates an empty list, and in the empty case null is returned.
        if (mAccountList != null && mAccountList.size() > 0){
            return mAccountList.get(0);
        }

        if (getUserList() != null && getUserList().size() > 0){
            return getUserList().get(0);
        }

        return null;
    }


    public void saveUser(User user){

        // getUserList is called for its side effect of loading the cached list from the file, so
        // the uid lookup below also sees accounts saved in earlier sessions.
        if (getUserList() == null){
            mAccountList = new ArrayList<>();
        }

        int index = getUserIndex(user, mAccountList);
        Log.d(TAG, "save user index:" + index);
        // Example: with ten saved accounts and an unknown uid, index 9 is removed and the new user
        // goes to index 0, leaving ten. A known uid is instead removed from its old position and
        // re-added at the front.
        if (index == -1){
            // 不存在
            if (mAccountList.size() > MAX_SAVE_USER){
               mAccountList.remove(MAX_SAVE_USER);
            }
        } else {
            // 存在，删除
            mAccountList.remove(index);
        }

        // 第一位展示
        mAccountList.add(0, user);
        // The whole list is rewritten on every save. A failed write is only logged, so memory and
        // file can differ until the next successful save.
        saveUserListToFile(mAccountList);

    }

    public void removeUser(User user){
        // List.remove(Object) matches by the User's equals. The list is written back even when
        // nothing was removed.
        getUserList().remove(user);
        saveUserListToFile(mAccountList);
    }

    public void clearUser(){
        // Nulling the cache and deleting the file means the next getUserList finds no file and
        // starts from an empty list.
        mAccountList = null;
        File file = new File(getFilePath());
        if (file.exists()){
            file.delete();
        }
    }

    public List<User> getUserList(){
        if (mAccountList == null){
            mAccountList = getUserListFromFile();
        }

        if (mAccountList == null){
            mAccountList = new ArrayList<>();
        }

        return mAccountList;
    }

    /**
     * Entries are matched on uid only. A new user with a null or empty uid never matches, so it is
     * always inserted as a new entry.
     */
    private int getUserIndex(User newUser, List<User> userList){
        int index = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (!TextUtils.isEmpty(newUser.uid)
                    && newUser.uid.equals(userList.get(i).getUid())){
                index = i;
                break;
            }
        }
        return index;
    }

    private List<User> getUserListFromFile(){

        File file = new File(getFilePath());

        if (!file.exists()) {
            Log.w(TAG, "file account is not exists !!!");
            return null;
        }

        String base64Account;
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Lines are rejoined with the platform separator so the text keeps the line breaks
            // that Base64.DEFAULT inserts when encoding.
            String line = reader.readLine();
            if (line != null) {
                builder.append(line);
                String lineSeparator = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    builder.append(lineSeparator).append(line);
                }
            }
            reader.close();
            base64Account = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // A null result here covers a missing file, a read error or an empty file; getUserList
        // then falls back to a new empty list.
        if (TextUtils.isEmpty(base64Account)) {
            Log.w(TAG, "file account is emtpy !!!");
            return null;
        }

        List<User> lstUser = null;
        try {
            byte[] buf = Base64.decode(base64Account, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // The file lies in shared storage, so only the account list and its users are read back.
                    if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(User.class.getName())) {
                        throw new InvalidClassException(desc.getName(), "not part of an account list");
                    }
                    return super.resolveClass(desc);
                }
            };
            Object o = ois.readObject();
            // Only the top-level object is checked to be a List, and the element cast is
            // unchecked. Any decode or class-filter error leaves lstUser null.
            if (o instanceof List) {
                lstUser = (List<User>) o;
            } else {
                Log.w(TAG, "[getUserListFromFile] raed base64 can not convert to list !!!");
            }

        } catch (Exception e) {
            Log.e(TAG, "[getUserListFromFile] failed," , e);
        }

        Log.d(TAG, "[getUserListFromFile] user list size: " + (lstUser == null ? "0" : lstUser.size()));

        return lstUser;
    }

    private void saveUserListToFile(List<User> userList){

        if (userList == null){
            Log.w(TAG,"[saveUserListToFile]  user list is null !!!");
            return;
        }

        Log.d(TAG, "user list size:" + userList.size());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String base64Str;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(userList);
            base64Str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            File file = new File(getFilePath());
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            // FileWriter with append set to false replaces the previous contents, so each
            // successful write leaves exactly one encoded list in the file.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(base64Str);
            bw.close();

        } catch (Exception e) {
            Log.e(TAG, "[saveUserListToFile] error,", e);
        }

    }

    private String getFilePath(){

        // The path is computed once and cached: the external storage root followed by
        // ACCOUNT_FILE_NAME.
        if (TextUtils.isEmpty(mFilePath)) {
            mFilePath = getSDCardPath() + ACCOUNT_FILE_NAME;
        }
        return mFilePath;
    }

    private static String getSDCardPath() {
        // When external storage is not mounted, the fixed /sdcard/ path is used instead of the
        // Environment directory.
        String sdPath = "/sdcard/";
        if (isSDCardExist()) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdPath;
    }

    private static boolean isSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
