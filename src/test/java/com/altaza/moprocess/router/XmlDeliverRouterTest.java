/*
 * Exercises the router and its comparator against files in a temporary folder. deliver_routers.xml
 * is the cache that init reads, and getMoRouters is the answer the static network unit's command
 * invoker returns on reload. The helpers build route XML, fresh routers and bare entities. The
 * cases cover route choice, GBK caching, reload rollback, sorting a large table, comparator order,
 * field matching and parse defaults.
 */
package com.altaza.moprocess.router;

import static com.altaza.moprocess.router.DeliverRouterComparator.COMPARE_FAIL_KEYWORD;
import static com.altaza.moprocess.router.DeliverRouterComparator.COMPARE_FAIL_LONGCODE;
import static com.altaza.moprocess.router.DeliverRouterComparator.COMPARE_FAIL_OPRORPRO;
import static com.altaza.moprocess.router.DeliverRouterComparator.COMPARE_SUCCESS;
import static com.altaza.moprocess.router.DeliverRouterComparator.compare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Deliver;
import com.altaza.framework.util.CommandInvoker;
import com.altaza.framework.util.GlobleStaticHandler;
import com.altaza.framework.util.NetworkUnit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDeliverRouterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * cache is the table the router reads at init and a successful reload writes; answer is what
     * the command invoker returns for getMoRouters.
     */
    private File cache;
    private File answer;

    @Before
    public void setUp() {
        cache = new File(tmp.getRoot(), "deliver_routers.xml");
        answer = new File(tmp.getRoot(), "getMoRouters");
        CommandInvoker centre = new CommandInvoker();
        centre.setDir(tmp.getRoot().getPath());
        // The field is static, so each test resets it to an invoker on its own temporary folder.
        GlobleStaticHandler.networkUnit = new NetworkUnit();
        GlobleStaticHandler.networkUnit.setInvoker(centre);
    }

    /**
     * Called with no routes it gives an empty table, which the reload test treats as a bad answer.
     */
    static String routes(String... routes) {
        StringBuilder sb = new StringBuilder("<deliverRouters>");
        for (String route : routes) {
            sb.append(route);
        }
        return sb.append("</deliverRouters>").toString();
    }

    static String route(String gatewayId, String longCode, String keyWord, int lcCheckFlag, int kwCheckFlag, int coagentId) {
        return "<deliverRouter gatewayId=\"" + gatewayId + "\" longCode=\"" + longCode + "\" keyWord=\"" + keyWord
                + "\"><lcCheckFlag>" + lcCheckFlag + "</lcCheckFlag><kwCheckFlag>" + kwCheckFlag
                + "</kwCheckFlag><coagentId>" + coagentId + "</coagentId></deliverRouter>";
    }

    static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private XmlDeliverRouter router(int nodeID) {
        XmlDeliverRouter router = new XmlDeliverRouter();
        router.setPersistDir(tmp.getRoot().getPath());
        router.setCmd("getMoRouters");
        router.setNodeID(nodeID);
        router.init();
        return router;
    }

    private static int clientOf(XmlDeliverRouter router, int gatewayID, String longCode, String cont) {
        Deliver deliver = new Deliver();
        deliver.setGatewayID(gatewayID);
        deliver.setLongCode(longCode);
        deliver.setCont(cont);
        DeliverRouterEntity entity = router.searchOrderEntity(deliver);
        return entity == null ? -1 : entity.getCoagentID();
    }

    private static DeliverRouterEntity entity(String longCode, String keyWord, int lcCheckFlag, int kwCheckFlag) {
        DeliverRouterEntity entity = new DeliverRouterEntity();
        entity.setLongCode(longCode);
        entity.setKeyWord(keyWord);
        entity.setLcCheckFlag(lcCheckFlag);
        entity.setKwCheckFlag(kwCheckFlag);
        return entity;
    }

    @Test
    public void picksTheMostSpecificRouteWithTheNodeIdBeforeTheGateway() throws IOException {
        // With node 3, gateway 7 is expected to use the routes under "307" and gateway 12 those
        // under "312".
        write(cache, routes(route("307", "", "", 0, 0, 3), route("307", "1069", "TD", 0, 0, 2),
                route("307", "10690001", "TD", 1, 1, 1), route("312", "1069", "", 0, 0, 4)));
        XmlDeliverRouter router = router(3);

        // "td" meets keyword TD case-insensitively. With both check flags set, longcode and
        // keyword must match exactly, so route 1 wins.
        assertEquals(1, clientOf(router, 7, "10690001", "td"));
        // "TDX" fails route 1's exact keyword and falls to the 1069/TD prefix route.
        assertEquals(2, clientOf(router, 7, "10690001", "TDX"));
        // No keyword route fits "hello", which leaves 307's catch-all route with an empty
        // longcode.
        assertEquals(3, clientOf(router, 7, "10691", "hello"));
        assertEquals(4, clientOf(router, 12, "10695", "x"));
        assertEquals(-1, clientOf(router, 8, "1069", "TD"));
    }

    @Test
    public void initReadsTheGbkFileAReloadWrote() throws Exception {
        assertEquals(-1, clientOf(router(0), 1, "1069", "退订"));
        write(answer, routes(route("1", "1069", "退订", 0, 1, 5)));
        MoRouterLoadCmd cmd = new MoRouterLoadCmd();
        cmd.setDeliverRouter(router(0));
        assertTrue(cmd.execute(null));
        // The reload wrote the cache in GBK and declared that encoding in its XML header.
        assertTrue(new String(Files.readAllBytes(cache.toPath()), "GBK").contains("encoding=\"GBK\""));

        // Deleting the answer leaves only the cache, so the route found next comes from init
        // reading the GBK file.
        assertTrue(answer.delete());
        assertEquals(5, clientOf(router(0), 1, "1069", "退订"));
    }

    @Test
    public void reloadSwapsInTheCentresAnswerAndKeepsTheOldOnABadOne() throws Exception {
        write(cache, routes(route("1", "1069", "", 0, 0, 1)));
        XmlDeliverRouter router = router(0);
        MoRouterLoadCmd cmd = new MoRouterLoadCmd();
        cmd.setDeliverRouter(router);
        write(answer, routes(route("1", "1069", "", 0, 0, 2)));
        assertTrue(cmd.execute(null));
        assertEquals(2, clientOf(router, 1, "1069", ""));
        byte[] cached = Files.readAllBytes(cache.toPath());

        // Empty text, unclosed XML, an empty table and a non-numeric gatewayId each make the
        // reload return false.
        for (String bad : new String[]{"", "<deliverRouters>", routes(), routes(route("x", "1069", "", 0, 0, 3))}) {
            write(answer, bad);
            assertFalse(bad, cmd.execute(null));
        }
        assertTrue(answer.delete());
        assertFalse(cmd.execute(null));
        assertEquals(2, clientOf(router, 1, "1069", ""));
        // Failed reloads leave both the live table and the cache file byte for byte as they were.
        assertEquals(new String(cached, "GBK"), new String(Files.readAllBytes(cache.toPath()), "GBK"));
    }

    @Test
    public void sortsALargeTableWithoutBreakingTheComparatorContract() throws IOException {
        Random random = new Random(7);
        // 200 entries are far above the 32 under which the JDK's TimSort skips merging. Merging is
        // the stage where it can detect a comparator that breaks its contract and throw
        // IllegalArgumentException.
        String[] table = new String[200];
        table[0] = route("1", "10690", "TD", 1, 1, 99);
        for (int i = 1; i < table.length; i++) {
            int lcCheckFlag = random.nextInt(2);
            // After the first entry, no route has both flags at 1, so route 99 alone has the
            // longer longcode, keyword TD and both flags.
            int kwCheckFlag = lcCheckFlag == 1 ? 0 : random.nextInt(2);
            table[i] = route("1", random.nextBoolean() ? "1069" : "10690", random.nextBoolean() ? "TD" : "",
                    lcCheckFlag, kwCheckFlag, i);
        }
        write(cache, routes(table));
        XmlDeliverRouter router = router(0);

        assertEquals(99, clientOf(router, 1, "10690", "td"));
    }

    @Test
    public void ordersLongerLongCodeThenLongerKeywordThenHigherCheckFlags() {
        DeliverRouterComparator comparator = new DeliverRouterComparator();
        DeliverRouterEntity prefix = entity("1069", "", 0, 0);

        // A negative result sorts the first argument earlier. A longer longcode wins even against
        // a longer keyword and both flags.
        assertTrue(comparator.compare(entity("10690", "", 0, 0), entity("1069", "TD", 1, 1)) < 0);
        assertTrue(comparator.compare(entity("1069", "TD", 0, 0), prefix) < 0);
        assertTrue(comparator.compare(entity("1069", "", 1, 1), prefix) < 0);
        assertTrue(comparator.compare(prefix, entity("1069", "", 1, 1)) > 0);
        // One flag set on each side is a tie, so neither flag outranks the other.
        assertEquals(0, comparator.compare(entity("1069", "", 1, 0), entity("1069", "", 0, 1)));
        assertEquals(0, comparator.compare(prefix, entity("1069", "", 0, 0)));
    }

    @Test
    public void matchesLongCodeKeywordGatewayAndProvince() {
        DeliverRouterEntity exact = entity("1069", "TD", 1, 1);
        exact.setGatewayID(1);
        // The fourth argument stays 0 throughout. The fifth is the message's province and the
        // sixth its gateway, checked against the entity's province and gateway id.
        assertEquals(COMPARE_SUCCESS, compare(exact, "1069", "td", 0, 0, 1));
        assertEquals(COMPARE_FAIL_LONGCODE, compare(exact, "10691", "TD", 0, 0, 1));
        assertEquals(COMPARE_FAIL_KEYWORD, compare(exact, "1069", "TD1", 0, 0, 1));
        assertEquals(COMPARE_FAIL_OPRORPRO, compare(exact, "1069", "TD", 0, 0, 2));

        DeliverRouterEntity prefix = entity("1069", "TD", 0, 0);
        prefix.setGatewayID(1);
        // Without check flags, the longcode and keyword only have to begin the message's values.
        assertEquals(COMPARE_SUCCESS, compare(prefix, "106901", "td123", 0, 0, 1));
        assertEquals(COMPARE_FAIL_LONGCODE, compare(prefix, "1068", "TD", 0, 0, 1));
        // The keyword has to come at the start of the content.
        assertEquals(COMPARE_FAIL_KEYWORD, compare(prefix, "1069", "xTD", 0, 0, 1));

        DeliverRouterEntity any = entity("", "", 0, 0);
        any.setGatewayID(1);
        assertEquals(COMPARE_SUCCESS, compare(any, "555", "hi", 0, 0, 1));
        // Once the entity names province 5, a message from province 0 fails and one from province
        // 5 passes.
        any.setProvinceID(5);
        assertEquals(COMPARE_FAIL_OPRORPRO, compare(any, "555", "hi", 0, 0, 1));
        assertEquals(COMPARE_SUCCESS, compare(any, "555", "hi", 0, 5, 1));
    }

    @Test
    public void parsesDefaultsAndDropsTheWholeTableOnOneMalformedNumber() throws IOException {
        // Any root element is read; an empty gatewayId is taken as 0 and a missing provinceId
        // defaults to 1.
        write(cache, "<any><deliverRouter gatewayId=\"\" longCode=\"1069\"/></any>");
        XmlDeliverRouter router = router(0);
        Deliver deliver = new Deliver();
        deliver.setLongCode("1069");
        deliver.setCont("");
        DeliverRouterEntity entity = router.searchOrderEntity(deliver);
        assertEquals(Integer.valueOf(0), entity.getGatewayID());
        assertEquals(Integer.valueOf(1), entity.getProvinceID());

        // One bad lcCheckFlag in the second route drops the whole table, including the valid first
        // route.
        write(cache, routes(route("1", "1069", "", 0, 0, 1), route("1", "1070", "", 0, 0, 1).replace("<lcCheckFlag>0", "<lcCheckFlag>x")));
        assertEquals(-1, clientOf(router(0), 1, "1069", ""));
    }
}
