package com.torvivel.framework.media;

import android.graphics.Bitmap;

import com.torvivel.framework.log.CustomLogHandler;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of bitmaps keyed by id. Once the summed byte size passes m_limit, the least
 * recently used entries are evicted.
 */
public class ImageCacher {
	public static final String TAG="ImageCacher";
    /**
     * Because access order is on, get() also moves an entry to the end, so iteration starts at the
     * entry used longest ago.
     */
    public Map<String, Bitmap> m_cache=Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    public long m_size=0;//current allocated size
    /**
     * The constructor replaces this value with a quarter of maxMemory; a 256 MB heap gives 64 MB.
     */
    public long m_limit=1000000;//max memory in bytes
    
    public ImageCacher(){
    	//use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory()/4);
    }
    
    public void setLimit(long p_new_limit){
        m_limit=p_new_limit;
        CustomLogHandler.printInfolog(TAG, "MemoryCache will use up to "+m_limit/1024./1024.+"MB");
    }
    
    public Bitmap getBitmap(String p_argId){
        try{
            if(!m_cache.containsKey(p_argId))
                return null;
            return m_cache.get(p_argId);
        }catch(NullPointerException e){
        	CustomLogHandler.printErrorlog(e);
            return null;
        }
    }
    
    public void put(String p_argId, Bitmap p_argBitmap){
        // the map's own lock covers the size and the eviction's iteration, so puts on two threads
        // don't lose a size update or change the map under the iterator
        synchronized (m_cache) {
        try{
            // The bitmap being replaced is subtracted first, so the same id is not counted twice.
            if(m_cache.containsKey(p_argId))
                m_size-=getSizeInBytes(m_cache.get(p_argId));
            m_cache.put(p_argId, p_argBitmap);
            m_size+=getSizeInBytes(p_argBitmap);
            checkSize();
        }catch(Throwable th){
        	CustomLogHandler.printErrorlog(th);
        }
        }
    }
    private void checkSize() {
    	CustomLogHandler.printInfolog(TAG, "cache size=" + m_size + " length=" + m_cache.size());
        // Eviction runs oldest first and can remove the entry just added if it alone exceeds the
        // limit.
        if (m_size > m_limit) {
            Iterator<Map.Entry<String, Bitmap>> iter = m_cache.entrySet().iterator();//least recently accessed item will be the first one iterated  
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                m_size -= getSizeInBytes(entry.getValue());
                iter.remove();
                if (m_size <= m_limit)
                    break;
            }
            CustomLogHandler.printInfolog(TAG, "Clean cache. New size " + m_cache.size());
        }
    }
    
    public void clear() {
        synchronized (m_cache) {
        try{
        	m_cache.clear();
            m_size=0;
        }catch(NullPointerException ex){
        	CustomLogHandler.printErrorlog(ex);
        }
        }
    }
    
    public long getSizeInBytes(Bitmap p_argBitmap) {
        if(p_argBitmap==null)
            return 0;
        	int rowBytes = p_argBitmap.getRowBytes();
        	int height = p_argBitmap.getHeight();
        	// 100 rows of 400 bytes count as 40000 bytes. A null bitmap counts as 0.
        	return height * rowBytes;//Row Bytes is the preffered way
    }
}
