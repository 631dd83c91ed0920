/*
 * Base list adapter that serves rows from either a List or a JSONArray, and remembers which one
 * setResouce last received so that getCount and getItem read from the matching source. Subclasses
 * inflate rows with getItemView, look up child views through the tag-cached findViewById, and load
 * pictures with displayImage. displayImage configures the one DisplayImageOptions builder taken
 * from ImageHelper in the constructor. appendToList and appendToArray splice new data in at a
 * position and then call setResouce again. getView here only returns the recycled view, so
 * subclasses must build the real row.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Adapter基类
 *
 * @function 主要用于配置Adapter中的进行ImageLoader加载图片<br>
 * 注意：由于承接JSONArray与List类型的数据资源配置,请使用者先确定源数据本来的类型<br>
 */
public class SimpleBaseAdapter extends BaseAdapter {

    // 用于在加载数据的时候的类型
    protected static enum SourceStatus {
        LIST, @Deprecated JSON_ARRAY
    }

    // 注意：两种数据类型的集合提供给用户适配源数据的来源
    protected List list = new ArrayList();

    @Deprecated
    protected JSONArray jsonArray;
    // 维护数据源类型
    private SourceStatus sourceType;
    protected Context context;
    protected LayoutInflater inflater;
    // 事件触发的监听
    protected View.OnClickListener listener;
    /**
     * One builder per adapter, and every displayImage call changes it before build().
     */
    protected DisplayImageOptions.Builder builder;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化该ImageLoader的图片配置
        builder = ImageHelper.getInstance().getDisplayBuilder();
    }

    // 配置触发事件的监听
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    // Adapter的源数据(由于该模块会被继承,会出现多样的使用方法...所以编写了两种基本的类型的配置)
    // 源数据（1）：List-赋值给List
    public void setResouce(List<?> list) {
        // The caller's list object is kept by reference, so cleanAll later clears that same
        // object.
        this.list = list;
        // 设置数据类型为List
        this.sourceType = SourceStatus.LIST;
    }

    // 源数据（2）：JSONArray-赋值给JSONArray
    public void setResouce(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        // 设置数据类型为JSONArray
        this.sourceType = SourceStatus.JSON_ARRAY;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (sourceType == null) {
            return size;
        }
        switch (sourceType) {
            case LIST:
                if (list != null) {
                    size = list.size();
                }
                break;
            case JSON_ARRAY:
                if (jsonArray != null) {
                    size = jsonArray.length();
                }
                break;
            default:
                break;
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // Before any setResouce, sourceType is null and the switch throws. That case, an
        // out-of-range position and a JSON entry that is not an object are all caught, and the
        // method returns null.
        try {
            switch (sourceType) {
                case LIST:
                    object = list.get(position);
                    break;
                case JSON_ARRAY:
                    object = jsonArray.getJSONObject(position);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    // 获取布局
    protected View getItemView(View convertView, int id) {
        if (convertView == null) {
            convertView = inflater.inflate(id, null);
        }
        return convertView;
    }

    // 查找控件id
    @SuppressWarnings("unchecked")
    protected static <T extends View> T findViewById(View convertView, int id) {
        // Child views for each row are cached in a SparseArray stored as the row's tag, so that
        // tag must be null or such a SparseArray, or the cast fails. Each id is searched with
        // View.findViewById once and then served from the cache.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * @param radius   圆角半径
     * @param imageUrl 网络地址
     * @param view     图片控件
     * @param emptyUrl 默认图片
     * @desc 异步加载图片框架ImageLoader
     */
    protected void displayImage(int radius, String imageUrl, final ImageView view,
                                int emptyUrl) {
        // 设置图片规则
        if(radius > 0) {
            // The builder is shared by every call, so a call with radius 0 sets the plain
            // displayer back.
            builder.displayer(new RoundedBitmapDisplayer(radius));
        } else {
            builder.displayer(new SimpleBitmapDisplayer());
        }
        // The same drawable stands in for an empty URL, for a failed load and while loading.
        builder.showImageForEmptyUri(emptyUrl);
        builder.showImageOnFail(emptyUrl);
        builder.showImageOnLoading(emptyUrl);
         ImageHelper.getInstance().displayImage(
                imageUrl, view,builder.build());
    }

    public void cleanAll() {
        // sourceType is left as it is, so getCount then returns 0 for either kind of source.
        if (list != null) {
            list.clear();
        }
        if (jsonArray != null) {
            jsonArray = null;
        }
    }

    /**
     * @desc 给当前的Adapter中的list添加数据源
     */
    public void appendToList(int posiition, List data) {

        // For null or empty data nothing changes and setResouce is not called.
        if (data == null || data.size() == 0) {
            return;
        }

        // The first posiition items are kept as a subList view, and data is appended to that view,
        // so posiition must lie between 0 and the current size. With 5 items, posiition 3 and 2
        // new items, the list reads items 0–2 and then the 2 new ones, and getCount gives 5.
        list = list.subList(0, posiition);
        list.addAll(data);

        // 重新调用配置资源的方法
        setResouce(list);
    }

    /**
     * @desc 给当前的Adapter中的jsonArray添加数据源
     */
    @Deprecated
    public void appendToArray(int posiition, JSONArray data) {
        try {
            if (data == null || data.length() == 0) {
                return;
            }
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            for (int i = 0; i < data.length(); i++) {
                // Writes from index posiition onward and replaces the entries already there.
                // optJSONObject yields null for an entry that is not an object. With posiition 2
                // and three new entries, indices 2, 3 and 4 are written.
                jsonArray.put(posiition + i, data.optJSONObject(i));
            }
            // 重新调用配置资源的方法
            setResouce(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
