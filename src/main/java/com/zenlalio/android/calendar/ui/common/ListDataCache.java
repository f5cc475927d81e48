/*
 * Keeps a sliding window of list items in a slot list as long as the whole list, loading missing
 * items in chunks from an IDataFetcher as get is called. A null slot means the item is not loaded.
 * On a miss, get fetches up to fetchSize items forward or backward from that index and records the
 * window in firstIndex and lastIndex. When the window grows past cacheSize, it nulls slots on the
 * far side.
 */
package com.zenlalio.android.calendar.ui.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListDataCache<T> {
    public interface IDataFetcher<T> {
    	/**
    	 * Returns up to size items starting at startIndex, in list order; extra items are dropped
    	 * by get, and returning null means nothing was loaded.
    	 */
    	List<T> fetchDatas(int startIndex, int size);
    }
    
    private IDataFetcher<T> dataFetcher;
    
    private List<T> cacheList;
    
    private int totalSize;  // 总个数
    
    private int fetchSize;  // 每次获取的数据大小
    
    private int cacheSize;  // 缓存的数据大小
    
    private int firstIndex; // 当前缓存的第一个数据索引
    
    private int lastIndex;  // 当前缓存的最后一个数据索引
    
    /**
     * 应用方法示例:
     * 1. 首先要创建ListDataCache对象, 并传入委托对象
     * 2. 其次在getView调用时，调用ListDataCache.get(position)获取对应数据
     * 
     * @param totalSize    总大小
     * @param cacheSize    缓存大小
     * @param fetchSize    每次获取大小
     * @param dataFetcher  委托接口
     */
    public ListDataCache(int totalSize, int cacheSize, int fetchSize, IDataFetcher<T> dataFetcher) {
    	if (dataFetcher == null) {
    		throw new RuntimeException("IDataFetcher can't be null!");
    	}
    	
    	if (fetchSize > cacheSize) {
    		throw new RuntimeException("fetchSize can't be bigger than cacheSize!");
    	}
    	
    	this.totalSize = totalSize;
    	
     	this.cacheSize = cacheSize;
    	
    	this.fetchSize = fetchSize;
    	
    	this.dataFetcher = dataFetcher;
    	
    	this.cacheList = new ArrayList<T>();
    	// One null slot per list position is allocated up front, so get can test and set any
    	// in-range index directly.
    	for (int i = 0; i < totalSize; i++) {
    		this.cacheList.add(null);
    	}
    }
    
    /**
     * 获取指定索引缓存数据
     * 将index所指信息发送给dataFetcher, 由dataFetcher返回getView所需要的数据
     * 同时按照策略缓存数据和清理数据
     */
    public T get(int index) {
    	if (index >= 0 && index < totalSize) {
    		T curData = cacheList.get(index);
    		
    		if (curData == null) { // 该索引值为空, 说明无法直接取出值, 需调用dataFetcher.fetchDatas去获取数据
    			
    			boolean isAfter; // 是否往上添加数据, true默认往上, false往下
    			if (index == 0) { // 第一个值当前索引为空, 往上添加
					isAfter = true;
				} else if (index == totalSize - 1) { // 最后一个值当前索引为空, 往下添加
					isAfter = false;
				} else { // 判断下一个值或前一个值是否不为空: 下一个值不空则往下添加; 否则往上添加
					T nextData = cacheList.get(index + 1);
					// A loaded next slot means the index sits just below the window, so the fetch
					// runs backward; otherwise it runs forward.
					isAfter = (nextData == null); // 下个值为空, 则往上添加
				}
    			
    			int startIndex = 0; // 启始索引
				int fetchCount = fetchSize; // 获取数据个数		
    			
    			if (isAfter) {
    				// 余下最大个数
    				fetchCount = Math.min(fetchSize, totalSize - index);
    				startIndex = index;
    			} else {
    				// 第一个之前拥有的个数
    				fetchCount = Math.min(fetchSize, index + 1);
    				// Backward example: index 9 with fetchSize 10 gives fetchCount min(10, 10) =
    				// 10 and startIndex 0, covering slots 0..9.
    				startIndex = index + 1 - fetchCount;
    			}
    			
    			List<T> nextFetchList = dataFetcher.fetchDatas(startIndex, fetchCount);
    			if (nextFetchList == null) {
    				// A null result leaves the cache untouched and is returned as the item, so the
    				// next get for this index fetches again.
    				return null;
    			}
    			
    			if (nextFetchList.size() > fetchCount) {
    				nextFetchList = nextFetchList.subList(0, fetchCount);
    			}
    			
    			// 将新的加入缓存
    			if (isAfter) {
					for (int i = 0; i < nextFetchList.size(); i++) {
						cacheList.set(index + i, nextFetchList.get(i));
					}
					
					// After a forward fill, lastIndex is one past the last filled slot; after a
					// backward fill, firstIndex is the first filled slot.
					lastIndex = index + nextFetchList.size();
				} else {
					for (int i = 0; i < nextFetchList.size(); i++) {
						cacheList.set(index - i, nextFetchList.get(nextFetchList.size() - i - 1));
					}
					
					firstIndex = index + 1 - nextFetchList.size();
				}
    			
    			// Trace with totalSize 100, cacheSize 20 and fetchSize 10: get(0), get(10) and
    			// get(20) fill slots 0..29 with lastIndex 30, so extraLen = 10, slots 0..9 are
    			// nulled and firstIndex becomes 10. A later backward fill nulls downward from
    			// lastIndex, e.g. 30 to 21, and lowers lastIndex by extraLen.
    			int curLen = lastIndex - firstIndex;
    			
    			// 如果超过缓存长度, 则把另一边的弄空
				int extraLen = curLen - cacheSize;
				if (extraLen > 0) {
					if (isAfter) { // 后加, 则清空前面（firstIndex开始）
						for (int i = 0; i < extraLen; i++) {
							cacheList.set(firstIndex + i, null);
						}
						
						firstIndex += extraLen;
					} else {// 反之
						for (int i = 0; i < extraLen; i++) {
							// When lastIndex equals totalSize, that slot is out of range; the
							// exception is caught and logged, and trimming goes on with the next
							// slot.
							try {
								cacheList.set(lastIndex - i, null);
							} catch (Exception e) {
								Log.w("ListDataCache indexoutofbounds set ", "" + (lastIndex - i));
							}
						}
						
						lastIndex -= extraLen;
					}
				}
				
				// The slot is read again because the fill may not have reached index, e.g. when
				// the fetcher returned an empty list.
				curData = cacheList.get(index);
    		}
    		
    		return curData;
    	} else {
    		return null; 
    	}
    }
    
    @Override
    public String toString() {
    	return "ListDataCache(totalSize=" + this.totalSize 
    			+ ",cacheSize=" + cacheSize
    			+ ",fetchSize=" + fetchSize + ")";
    }
}
