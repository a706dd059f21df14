/*
 * Writes a small WSDL document into a fresh temporary directory and runs WebsvcsCliGen on a
 * ServiceResource that points at it. It then checks the names the generator stores back into that
 * resource and what it leaves on disk. The first test loads the generated jar in its own class
 * loader and inspects the interfaces by reflection. The second test feeds the same WSDL without a
 * service element and expects an exception and no jar.
 */
package zenvizo.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.util.FileUtility;

public class WebsvcsCliGenTest {

    /**
     * Shared WSDL prefix that is left unclosed, so each test appends its own service element (or
     * none) and the closing definitions tag. The port type has two operations: getPrice, with an
     * input and an output message, and reset, whose only message has no parts and which has no
     * output.
     */
    static final String HEAD = "<?xml version=\"1.0\"?>\n"
        + "<definitions targetNamespace=\"http://www.example.com/Stock/v1\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
        + "  xmlns:tns=\"http://www.example.com/Stock/v1\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
        + "  <types><xsd:schema><xsd:element name=\"symbol\" type=\"xsd:string\"/><xsd:element name=\"price\" type=\"xsd:double\"/>"
        + "</xsd:schema></types>\n"
        + "  <message name=\"in\"><part name=\"symbol\" element=\"tns:symbol\"/></message>\n"
        + "  <message name=\"out\"><part name=\"price\" element=\"tns:price\"/></message>\n"
        + "  <message name=\"none\"/>\n"
        + "  <portType name=\"stockQuote\"><operation name=\"getPrice\"><input message=\"tns:in\"/><output message=\"tns:out\"/></operation>"
        + "<operation name=\"reset\"><input message=\"tns:none\"/></operation></portType>\n"
        + "  <binding name=\"quoteBinding\" type=\"tns:stockQuote\"/>\n";

    /**
     * Writes the WSDL as dir/stock.wsdl and passes its file URL to the generator with dir as the
     * output directory. It returns the same resource object so callers can read the names the
     * generator set on it.
     */
    ServiceResource generate(File dir, String wsdl) throws Exception {
        File f = new File(dir, "stock.wsdl");
        FileUtility.WriteFile(f, wsdl);
        ServiceResource sr = new ServiceResource();
        sr.setName("stock");
        sr.setWsdlUrl(f.toURI().toURL().toString());
        new WebsvcsCliGen().generate(sr, dir.getAbsolutePath(), true);
        return sr;
    }

    @Test
    public void documentStyleWsdlGivesCompiledInterfacesInTheJar() throws Exception {
        File dir = Files.createTempDirectory("wsgen").toFile();
        ServiceResource sr = generate(dir, HEAD + "  <service name=\"quotes\"><port name=\"quotePort\" binding=\"tns:quoteBinding\"/></service>\n</definitions>\n");
        // The expected package com.example.stock.v1 corresponds to the target namespace host
        // reversed plus its path. The interface names come from the port type stockQuote and the
        // service quotes, capitalised.
        assertEquals("com.example.stock.v1.StockQuote", sr.getPortComponentRef());
        assertEquals("com.example.stock.v1.Quotes", sr.getServiceInterface());
        // Only the jar is expected to remain; nothing may be left at dir/stock.
        assertFalse(new File(dir, "stock").exists());
        // A null parent means only the bootstrap loader is consulted first, so the generated
        // classes must come from the jar and not from the test classpath.
        URLClassLoader cl = new URLClassLoader(new URL[] { new File(dir, "stock.jar").toURI().toURL() }, null);
        Class sei = cl.loadClass(sr.getPortComponentRef());
        // symbol is xsd:string and price is xsd:double, so getPrice takes a String and returns a
        // primitive double.
        Method m = sei.getMethod("getPrice", new Class[] { String.class });
        assertEquals(double.class, m.getReturnType());
        assertArrayEquals(new Class[] { java.rmi.RemoteException.class }, m.getExceptionTypes());
        // reset's input message has no parts and there is no output, so the method has no
        // parameters and returns void.
        assertEquals(void.class, sei.getMethod("reset", new Class[0]).getReturnType());
        assertTrue(java.rmi.Remote.class.isAssignableFrom(sei));
        // The service interface exposes getQuotePort, named after the port quotePort, and it must
        // return the same interface the resource names as its port component.
        assertEquals(sei.getName(), cl.loadClass(sr.getServiceInterface()).getMethod("getQuotePort", new Class[0]).getReturnType().getName());
        cl.close();
    }

    @Test
    public void wsdlWithoutServiceIsRefusedWithoutJar() throws Exception {
        File dir = Files.createTempDirectory("wsgen").toFile();
        try {
            // Only the closing tag is appended, so the document has no service element.
            generate(dir, HEAD + "</definitions>\n");
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("No port type or service"));
        }
        // The failed run must not leave a jar behind.
        assertFalse(new File(dir, "stock.jar").exists());
    }
}
