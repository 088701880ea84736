package com.altaza.moprocess;

/**
 *描述信息：该接口提供了性能指标的收集入口<br>
 */
public interface IDataGather {

    /**
     * 启动时要执行的操作，例如：从数据库或缓存中读取前次执行的结果，作为本次的初始值
     */
    void init();

    /**
     * 在执行性能指标收集时需要执行数据持久化的地方，调用该方法进行数据的持久化处理
     */
    void save();

    /**
     * 清除性能指标统计数据的方法
     */
    void clear();

    /**
     * 在处理此组件时需要进行相关的资源清理时，调用该方法，供实现类重载，在其中进行资源的清理工作
     */
    void destroy();
}
