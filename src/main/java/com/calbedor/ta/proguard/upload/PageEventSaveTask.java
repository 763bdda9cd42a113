/*
 * Saves a page event in the background. buildData stamps the duration into the event map, renames
 * aliased keys and hands the same map to DataSaveTask for enrichment and storage.
 */
package com.calbedor.ta.proguard.upload;

import com.calbedor.ta.proguard.EventContext;
import com.calbedor.ta.proguard.EventKeyAliases;
import com.calbedor.ta.proguard.TaPageEventData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 页面事件保存任务。异步保存数据。
 */
public class PageEventSaveTask extends DataSaveTask {
    private TaPageEventData event;
    private long duration;

    public PageEventSaveTask(EventContext eventContext, TaPageEventData event, long duration) {
        super(eventContext);
        this.event = event;
        this.duration = duration;
    }

    /**
     * 别名字段相关。
     * 别名表中存在的键改为别名中的值。
     */
    private void renameKeys(Map<String, Object> eventMap){
        if(eventMap == null){
            return;
        }

        // Renamed entries go into a separate map and are merged after the loop, so removal goes
        // through the iterator and new keys are not visited again; with an alias a→b, {a:1}
        // becomes {b:1}, and an existing b would be overwritten.
        Map<String, Object> pageMap = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = eventMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Object> entry = iterator.next();
            if(EventKeyAliases.ATTRIBUTE_ALIASES.containsKey(entry.getKey())){
                pageMap.put(EventKeyAliases.ATTRIBUTE_ALIASES.get(entry.getKey()), entry.getValue());
                iterator.remove();
            }
        }
        eventMap.putAll(pageMap);
    }

    @Override
    protected Map<String, Object> buildData(EventContext eventContext) throws Exception {
        // Added before renaming, so "dur" is also renamed if the alias table lists it; the event
        // map itself is changed in place.
        event.put("dur", duration);
        renameKeys(event);
        return event;
    }
}
