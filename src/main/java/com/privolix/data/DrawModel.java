/*
 * Parses a mesh XML resource into float vertex data and short index data, then uploads each into
 * its own GL buffer. The constructor does all the work in one pass: it reads the two elements,
 * closes the parser, parses the numbers and creates the buffers, so it must run where a GL context
 * is current. The getters then hand out the two buffers and the index count that a draw call
 * needs.
 */
package com.privolix.data;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Mesh read from an XML resource: a vertices element holding the interleaved floats (position 3,
 * normal 3, texture 2 per vertex) and an indices element holding the triangles' 16-bit indices,
 * both separated by white space.
 */
public class DrawModel {
    private final VertexBuffer vertexBuffer;
    private final IndexBuffer indexBuffer;
    private final int indexCount;

    /**
     * Visits every start tag to the end of the document. A later vertices or indices element
     * replaces an earlier one, and any other tag is ignored.
     */
    public DrawModel(XmlResourceParser parser) {
        String vertices = "";
        String indices = "";
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("vertices".equals(parser.getName())) {
                        vertices = parser.nextText();
                    } else if ("indices".equals(parser.getName())) {
                        indices = parser.nextText();
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and read errors come out unchecked, and the finally block still closes the
            // parser.
            throw new RuntimeException("Could not read the mesh", e);
        } finally {
            parser.close();
        }

        // Trimming first and then splitting on runs of white space keeps line breaks and repeated
        // spaces from producing empty entries.
        String[] vertexValues = vertices.trim().split("\\s+");
        float[] vertexData = new float[vertexValues.length];
        for (int i = 0; i < vertexData.length; i++) {
            vertexData[i] = Float.parseFloat(vertexValues[i]);
        }
        String[] indexValues = indices.trim().split("\\s+");
        short[] indexData = new short[indexValues.length];
        // For example, index 40000 becomes -25536 as a short, and GL reads those bits back as the
        // unsigned 40000.
        for (int i = 0; i < indexData.length; i++) {
            // Unsigned 16-bit: indices up to 65535 wrap into the short's sign bit.
            indexData[i] = (short) Integer.parseInt(indexValues[i]);
        }

        vertexBuffer = new VertexBuffer(vertexData);
        indexBuffer = new IndexBuffer(indexData);
        indexCount = indexData.length;
    }

    public VertexBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public IndexBuffer getIndexBuffer() {
        return indexBuffer;
    }

    /** The number of indices, three per triangle, as glDrawElements counts them. */
    public int getIndexCount() {
        return indexCount;
    }
}
