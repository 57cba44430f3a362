/*
 * Base for one network request. The constructor chosen sets type and stores the URL with any query
 * string, plus a SOAP body, POST body, old-style POST body or file name. After the response text
 * is fetched, read cuts a SOAP reply down to the action element's content and offers the text to
 * the parseXml hook. If that declines, the text is parsed as XML into retValues, and
 * parseRemaingInfo runs only when that map holds an entry. Subclasses then pull values out with
 * get, and retValues persists, so a later read merges into the same map.
 */
package com.drabera.mobile.android.frameworks.service.net;

import com.drabera.mobile.android.frameworks.service.util.HNAUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 抽象请求类
 * 
 * 
 */
public abstract class AbstractRequest implements DataProcessor
{
    public static final int   REQ_Get      = 0;
    public static final int   REQ_STREAM   = 1;
    public static final int   REQ_SOAP     = 2;
    public static final int   REQ_POST     = 3;
    public static final int   REQ_OLD_POST = 4;

    public int                type;

    protected String          url;

    protected SoapBody        soap;

    protected PostBody        postBody;

    protected OldPostBody      oldPostBody;

    public File respondFile;

    public String fileName;

    protected String          reqGetValues;

    /**
     * Null until the first XML parse; it then maps child tag names to StringBuilder text, nested
     * maps or attribute maps.
     */
    protected Map<String, Object> retValues;

    /**
     * GET form: each map entry is appended as key=value joined by &, so {a=1, b=2} yields
     * url?a=1&b=2 in whatever order set2List returns; an empty map leaves a bare ? and a null map
     * leaves the URL unchanged.
     */
    public AbstractRequest(String url, Map<String, String> reqMapValues)
    {
        type = REQ_Get;
        if (reqMapValues != null)
        {
            List<String> refs = HNAUtil.set2List(reqMapValues.keySet());
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            for (int i = 0; i < refs.size(); i++)
            {
                sb.append(refs.get(i)).append("=").append(reqMapValues.get(refs.get(i)));
                if (i < refs.size() - 1)
                    sb.append("&");
            }
            url += sb.toString();
        }
        this.url = url;
    }
    
    /**
     * 带查询参数的流方式请求
     * @param url
     * @param reqMapValues 
     * @param fileName
     */
    public AbstractRequest(String url, Map<String, String> reqMapValues, String fileName) {
    	type = REQ_STREAM;
    	if (reqMapValues != null)
        {
            List<String> refs = HNAUtil.set2List(reqMapValues.keySet());
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            for (int i = 0; i < refs.size(); i++)
            {
                sb.append(refs.get(i)).append("=").append(reqMapValues.get(refs.get(i)));
                if (i < refs.size() - 1)
                    sb.append("&");
            }
            url += sb.toString();
        }
    	this.url = url;
    	this.fileName = fileName;
    }

    public AbstractRequest(String url, String fileName)
    {
        this.url = url;
        this.fileName = fileName;
        type = REQ_STREAM;
    }

    /**
     * Each body constructor leaves the other bodies null; read checks only soap != null to decide
     * on SOAP unwrapping.
     */
    public AbstractRequest(String url, SoapBody soap)
    {
        this.url = url;
        this.soap = soap;
        type = REQ_SOAP;
    }

    public AbstractRequest(String url, PostBody postBody)
    {
        this.url = url;
        this.postBody = postBody;
        type = REQ_POST;
    }
    
    public AbstractRequest(String url, OldPostBody oldPostBody)
    {
        this.url = url;
        this.oldPostBody = oldPostBody;
        type = REQ_OLD_POST;
    }

    public String getUrl()
    {
        return url;
    }

    public SoapBody getSoap()
    {
        return soap;
    }

    public PostBody getPost()
    {
        return postBody;
    }
    
    public OldPostBody getOldPost() {
		return oldPostBody;
	}
    
    /**
     * 解析返回的XML数据，返回数据放在retValues参数中
     * 
     * @param retString
     * @return
     * @throws XmlPullParserException
     * @throws IOException
     */
    private boolean parseGeneralInfo(String retString)
            throws XmlPullParserException, IOException
    {
        // Only the first call creates the map and prepends an XML declaration if one is missing;
        // later calls reuse the map.
        if (retValues == null)
        {
            retValues = new HashMap<String, Object>();
            if (retString.indexOf("<?xml") == -1)
            {
                retString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + retString;
            }
        }
        
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Turns off entity expansion, external entities and external DTD loading; features the
            // parser rejects are skipped by setFeatureIfSupported.
            dbf.setExpandEntityReferences(false);
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(new ByteArrayInputStream(retString.getBytes()));
            Element root = dom.getDocumentElement();
            // The root's own tag is not a key, only its children are, and putAll overwrites
            // same-named keys from earlier calls.
            HashMap<String, Object> values = parse(root);
            if (values != null)
            {
                retValues.putAll(values);
            }

        }
        catch (IOException e)
        {
            // Parse errors are only printed; because putAll has not run, retValues keeps whatever
            // it held before.
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }

        return retValues.size() > 0;
    }

    private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String feature, boolean value)
    {
        try
        {
            dbf.setFeature(feature, value);
        }
        catch (ParserConfigurationException e)
        {
            /* 解析器不支持该特性时沿用其默认行为 */
        }
    }

    /**
     * 检测此ELEMENT是否只有子节点文本
     * 
     * @param e
     * @return
     */
    private boolean isChildText(Element e)
    {
        // True when every child is a text node, and also for an element with no children; a
        // comment or CDATA child makes it false.
        boolean result = true;
        for (int i = 0; i < e.getChildNodes().getLength(); ++i)
        {
            if (e.getChildNodes().item(i).getNodeType() != Node.TEXT_NODE)
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Example: <r><a>1</a><b x="2"/></r> gives {a=1 as a StringBuilder, b={x=2}}. Whitespace text
     * between elements has neither children nor attributes, so it adds nothing.
     */
    private HashMap<String, Object> parse(Element node)
    {
        if (node == null)
        {
            return null;
        }
        NodeList childs = node.getChildNodes();
        if (childs.getLength() <= 0)
        {
            return null;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();

        for (int i = 0; i < childs.getLength(); ++i)
        {
            Node child = childs.item(i);

            if (child.getChildNodes() != null && child.getChildNodes().getLength() > 0)
            {
                Element element = (Element) child;
                if (isChildText(element)) // 只有子节点文本，按照字符串格式传递
                {
                    StringBuilder s = new StringBuilder("");
                    for (int j = 0; j < child.getChildNodes().getLength(); ++j)
                    {
                        s.append(child.getChildNodes().item(j).getNodeValue());
                    }
                    // Stored as a StringBuilder, not a String, and get converts it with toString;
                    // repeated text-only tags overwrite each other, leaving the last value.
                    map.put(child.getNodeName(), s);
                }
                else
                {
                    if (map.containsKey(element.getTagName()))
                    {
                        // A repeated tag gets its DOM child index as suffix, e.g. a second item at
                        // index 3 becomes item3; the index counts whitespace text nodes too.
                        map.put(element.getTagName() + i, parse(element));
                    }
                    else
                    {
                        map.put(element.getTagName(), parse(element));
                    }
                }
            }
            else
            {
                if (child.getAttributes() != null && child.getAttributes().getLength() > 0)
                {
                    if (map.containsKey(child.getNodeName()))
                    {
                        map.put(child.getNodeName() + i, parse(child));
                    }
                    else
                    {
                        map.put(child.getNodeName(), parse(child));
                    }
                }
            }
        }

        return map;
    }

    /**
     * Maps attribute names to values, or returns null when there are none.
     */
    private HashMap<String, Object> parse(Node node)
    {
        if (node == null)
        {
            return null;
        }

        NamedNodeMap attrs = node.getAttributes();
        if (attrs.getLength() <= 0)
        {
            return null;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < attrs.getLength(); ++i)
        {
            Node child = attrs.item(i);
            map.put(child.getNodeName(), child.getNodeValue());
        }

        return map;
    }

    /**
     * Called only after the general parse found at least one value; its ErrorMsg passes out of
     * read.
     */
    protected abstract void parseRemaingInfo() throws ErrorMsg;

    @Override
    public void read(String retString) throws ErrorMsg
    {

        // A null response leaves retValues untouched and skips every parsing step.
        if (retString == null)
        {
            return;
        }

        if (soap != null)
        { /* soap的结果解析 */
            // Only &lt; and &gt; are unescaped, so escaped XML in the SOAP result becomes markup;
            // other entities stay as they are.
            retString = retString.replace("&lt;", "<").replace("&gt;", ">");
            String actionHeader = "<" + soap.getAction() + ">";
            // Uses the last opening and closing action tags: for action Foo, ...<Foo>X</Foo>...
            // yields X. A missing tag, or a closing tag before the opening one, throws
            // network.soap.noaction.
            int startIndex = retString.lastIndexOf(actionHeader);
            if (startIndex == -1)
            {
                throw new ErrorMsg("network.soap.noaction");
            }
            int endIndex = retString.lastIndexOf("</" + soap.getAction() + ">");
            if (endIndex < startIndex)
            {
                throw new ErrorMsg("network.soap.noaction");
            }
            retString = retString.substring(startIndex + actionHeader.length(), endIndex);
            System.out.println("接口数据集：" + retString);
        }

        try
        {
            // A subclass returning true from parseXml skips the generic map parse and
            // parseRemaingInfo.
            if (!parseXml(retString))
            {
                if (parseGeneralInfo(retString))
                {
                    parseRemaingInfo();
                }
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected boolean parseXml(String retString)
    {
        return false;
    }

    /**
     * Returns the stored value's toString, so a nested map comes back in map text form; null for
     * an unknown key or before any parse.
     */
    protected String get(String name)
    {
        if (retValues != null && retValues.containsKey(name))
            return retValues.get(name).toString();
        return null;
    }


}
