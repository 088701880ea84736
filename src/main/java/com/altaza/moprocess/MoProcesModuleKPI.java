/*
 * Builds the KPI snapshot for the MO processing module. refresh reads the queue's cumulative
 * receive counter and turns the growth since the previous call into a rate. It stores that rate in
 * an insertion-ordered map together with the module id, the module status and the routing failure
 * count from the data gatherer, and getJsonResult serializes the map. The queue, module and data
 * gatherer must all be set before init or refresh runs, because refresh dereferences each of them.
 */
package com.altaza.moprocess;

import com.altaza.base.IKPI;
import com.altaza.base.command.CommandView;
import com.altaza.queuekc.CacheQueueBase;
import com.techcenter.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MoProcesModuleKPI implements IKPI {
    //kpi值的计算使用到的属性
    private long queueProcCount = 0;    //队列总共处理的消息数量
    private MopDataGather dataGather;
    private CacheQueueBase<?> queue;

    //组件引用
    private MoProcessModule moProcessModule;

    //KPI Map
    private Map<String, Object> kpiMap = new LinkedHashMap<String, Object>();

    public int getId() {
        return 4;
    }

    public void refresh(int loopInterval) {
        long totalProc = queue.getReceiveAl().get();    //获取队列总共处理的消息数量
        // Integer division per loopInterval unit: a counter that moved from 1000 to 1250 with
        // loopInterval 10 gives 25, and a loopInterval of 0 throws ArithmeticException.
        long procSpeed = (totalProc - queueProcCount) / loopInterval;     //获取队列处理速度
        long routerFailCount = dataGather.getRouterFailCount();
        // Remembering the counter lets the next refresh measure only the messages received since
        // this call.
        queueProcCount = totalProc;

        kpiMap.put(CommandView.MODULE_ID.getKey(), moProcessModule.getId());
        kpiMap.put(CommandView.MODULE_STATUS.getKey(), moProcessModule.getStatus());
        kpiMap.put(CommandView.MODULE_PROCSPEED.getKey(), procSpeed);
        kpiMap.put(CommandView.MO_ROUTER_FAIL_COUNT.getKey(), routerFailCount);
    }

    public void init() {
        // queueProcCount is still 0 here, so the first speed equals the queue's entire count so
        // far.
        refresh(1);
    }

    public Map<String, Object> getKpiMap() {
        return kpiMap;
    }

    public String getJsonResult() {
        return JsonUtil.convert2Json(getKpiMap());
    }

    public void setMoProcessModule(MoProcessModule moProcessModule) {
        this.moProcessModule = moProcessModule;
    }

    public void setQueue(CacheQueueBase<?> queue) {
        this.queue = queue;
    }

    public void setDataGather(MopDataGather dataGather) {
        this.dataGather = dataGather;
    }
}
