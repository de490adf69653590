package base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 網頁要求(支援 multipart/form-data 上傳)
 */
public class MdsRequest extends HttpServletRequestWrapper
{
    /** multipart 表單欄位 */
    private Hashtable<String, ArrayList<String>> formFields = null;

    /** multipart 上傳檔案 */
    private Hashtable<String, FileItem> uploadItems = new Hashtable<String, FileItem>();

    public MdsRequest(HttpServletRequest request)
    {
        super(request);
    }

    /** 解析 multipart 內容(第一次取值時, 依設定的編碼) */
    private Hashtable<String, ArrayList<String>> getFormFields()
    {
        if (formFields != null)
            return formFields;
        formFields = new Hashtable<String, ArrayList<String>>();
        HttpServletRequest request = (HttpServletRequest)getRequest();
        if (!ServletFileUpload.isMultipartContent(request))
            return formFields;
        try {
            String encode = getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding();
            ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
            upload.setHeaderEncoding(encode);
            List<FileItem> items = upload.parseRequest(request);
            for (FileItem item : items)
            {
                if (item.isFormField())
                {
                    if (!formFields.containsKey(item.getFieldName()))
                        formFields.put(item.getFieldName(), new ArrayList<String>());
                    formFields.get(item.getFieldName()).add(item.getString(encode));
                } else {
                    uploadItems.put(item.getFieldName(), item);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("multipart/form-data 解析失敗", e);
        }
        return formFields;
    }

    /** 取得參數(含 multipart 表單欄位) */
    public String getParameter(String name)
    {
        ArrayList<String> values = getParameterArrayList(name);
        return values == null ? null : values.get(0);
    }

    /** 取得參數的全部值, 沒有時回傳 null */
    public ArrayList getParameterArrayList(String name)
    {
        Hashtable<String, ArrayList<String>> fields = getFormFields();
        ArrayList<String> values = new ArrayList<String>();
        String[] params = super.getParameterValues(name);
        if (params != null)
            values.addAll(Arrays.asList(params));
        if (fields.containsKey(name))
            values.addAll(fields.get(name));
        return values.size() == 0 ? null : values;
    }

    /** 取得上傳檔案, 沒有時回傳 null */
    public FileItem getUploadItem(String name)
    {
        getFormFields();
        return uploadItems.get(name);
    }
}
