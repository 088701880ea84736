/*
 * Keeps a running count of MO routing failures and persists it in a property file, under a key
 * suffixed with the current yyyyMMdd date. init opens the file at path and restores today's count
 * if it is present. save rewrites the file so it holds only today's entry, and destroy just saves.
 * setPath must be called before init, and init must succeed before save, or save throws.
 */
package com.altaza.moprocess;

import com.techcenter.util.PropertyFileReader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MopDataGather implements IDataGather {
    private static final Logger logger = LoggerFactory.getLogger(MopDataGather.class);

    private static final DateFormat df = new SimpleDateFormat("yyyyMMdd");

    private AtomicLong routerFailCount = new AtomicLong();

    private String path = "";
    private PropertyFileReader pfr;

    private static final String MO_ROUTER_FAIL_COUNT = "moRouterFailCount";

    public long incrementAndGet() {
        return this.routerFailCount.incrementAndGet();
    }

    public void init() {
        //取出RouterFailCount进行初始化
        try {
            pfr = PropertyFileReader.getInstance(this.path);

            Date now = new Date();
            String dateStr = df.format(now);
            String moRouterFailCount = MO_ROUTER_FAIL_COUNT + dateStr;

            //添加初始化判断，是否有这个key，如果有才取
            Properties properties = pfr.getProperties();
            // Only today's key is read, so a count saved on an earlier day is not restored and the
            // counter stays at 0.
            if (properties.containsKey(moRouterFailCount)) {
                routerFailCount.set(pfr.getPropertyLongValues(moRouterFailCount));
            }
        } catch (IOException e) {
            if (logger.isErrorEnabled()) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    public void save() {
        //以带当天日期的键，routerFailCount为值，写入到配置文件中
        Date now = new Date();
        String dateStr = df.format(now);
        String moRouterFailCount = MO_ROUTER_FAIL_COUNT + dateStr;
        if (pfr != null) {
            // Clearing first leaves a single key in the file after saving, so entries from earlier
            // days are removed.
            pfr.getProperties().clear();    //清除原有的所有属性
            pfr.setPropertyValues(moRouterFailCount, String.valueOf(routerFailCount.longValue()));
            pfr.saveProperty();
        } else {
            // Reached when init was never called, or when getInstance threw IOException before pfr
            // was assigned.
            throw new RuntimeException("属性文件：" + this.path + "没打开");
        }
    }

    public void destroy() {
        save();
    }

    public void clear() {
        // Resets only the in-memory counter; the file keeps its old value until the next save.
        routerFailCount.set(0);
    }

    public long getRouterFailCount() {
        return routerFailCount.longValue();
    }

    public void setRouterFailCount(long routerFailCount) {
        this.routerFailCount.set(routerFailCount);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
