/*
 * Keeps a list of CP-range nodes for a plex laid out as n+1 four-byte CPs followed by n blocks of
 * extraSize bytes. readFrom turns each pair of neighbouring CPs into a node with cp and length,
 * and saves the first CP in cpStart. writeTo rebuilds the CPs by adding node lengths onto cpStart,
 * so node order and lengths are the state that both directions share. Subclasses choose the node
 * type through newNode. Extra bytes are read only for nodes that implement BinaryValue, and
 * findNode finds the node whose range covers a CP.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

//
// PURPOSE
//    Stores a plex of CPs
//    Has entry points for extra data storage per node if the subclass so desires
//
// INTERFACE
//    v override the newNode method to plug in extra data storage
//        alternatively the default implementation adds BinaryValue data from subclasses
//    v readFrom streams or byte arrays, writeTo byte arrays.
//    v can iterator() over the nodes
//
class CpPlex {
    /**
     * Nodes are stored in CP order, and each node's cp equals the previous node's cp plus its
     * length, as readFrom builds them.
     */
    protected LinkedList nodes = new LinkedList();
    /**
     * Number of data bytes stored per node after the CP array; zero or less means there is no data
     * block.
     */
    protected int extraSize;
    /**
     * First CP of the plex; writeTo starts its running sum from this value.
     */
    public int cpStart = 0;


    public CpPlex(int extraBytes) {
        extraSize = extraBytes;
    }

    /**
     * Create a new node object and return it to the calling function.
     * THIS METHOD CAN RETURN NULL
     */
    PlexNode newNode() {
        // When this returns null, readFrom creates a PlexTextNode of extraSize bytes instead.
        if (extraSize <= 0) {
            return null;
        } else {
            return new PlexTextNode(extraSize);
        }
    }

    protected ListIterator nodeIterator() {
        return nodes.listIterator();
    }

    int count() {
        return nodes.size();
    }

    int getSize() throws DocException {
        // Counts count()+1 CPs of four bytes each, plus one data block per node; for example, 3
        // nodes with extraSize 8 give 4*4 + 3*8 = 40.
        return (((count()) + 1) * 4) + (count() * extraSize);
    }

    //------------------------------------------------------------------------------
    //
    // findNode(cp)
    // Returns the node whose CP range contains the specified cp.
    //
    PlexNode findNode(int aCP) throws DocException {
        Iterator nodeIterator = nodes.iterator();
        if (!nodeIterator.hasNext()) {
            String msg = "getStructForCP: CP list is empty";
            throw new DocException(msg);
        }

        // check if in range
        PlexNode result = (PlexNode) nodeIterator.next();
        final PlexNode lastNode = (PlexNode) nodes.getLast();
        // Valid CPs run from the first node's cp up to, but not including, the end of the last
        // node. With nodes [0,10) and [10,25), aCP 25 throws and aCP 24 is accepted.
        if ((lastNode.cp + lastNode.length <= aCP) || (result.cp > aCP)) { // CP outside the document CP range
            String msg = "getStructForCP: aCP is out of document CP range";
            throw new DocException(msg);
        }

        //
        // check the last node first
        //
        if (lastNode.cp <= aCP) {
            return lastNode;
        }

        // Keeps the last node whose cp is not above aCP and stops at the first larger cp, which
        // depends on the nodes being in ascending order.
        while (nodeIterator.hasNext()) {
            PlexNode tempDescriptor = (PlexNode) nodeIterator.next();
            if (tempDescriptor.cp > aCP) {
                break;
            }
            result = tempDescriptor;
        }


        return result;
    }

    Iterator iterator() {
        return nodes.iterator();
    }

    int readFrom(InputStream fileStream, int numBytes) throws IOException {
        int bytesRead = 0;

        // numBytes includes the leading CP, and each element adds one CP plus extraSize bytes. For
        // example, 40 bytes with extraSize 8 give (40-4)/12 = 3 nodes; integer division drops any
        // leftover bytes.
        int elemCount = (numBytes - 4) / (4 + extraSize);
        UInt32 cpReader = new UInt32();
        bytesRead += cpReader.readFrom(fileStream);
        int lastCP = cpReader.value;
        cpStart = lastCP;

        int nodeSize = 0;
        PlexNode tempPlex = null;
        for (int n = 0; n < elemCount; n++) {
            bytesRead += cpReader.readFrom(fileStream);
            int cpValue = cpReader.value;
            // A node's length is the difference between neighbouring CPs, so a later CP that is
            // smaller than the one before gives a negative length.
            nodeSize = cpValue - lastCP;
            tempPlex = newNode();
            if (tempPlex == null) {
                tempPlex = new PlexTextNode(extraSize);
            }
            tempPlex.cp = lastCP;
            tempPlex.length = nodeSize;
            this.nodes.addLast(tempPlex);
            lastCP = cpValue;
        }

        // The data blocks come after all the CPs, so they are read in a second pass in node order.
        if (extraSize > 0) {
            PlexNode currentNode = null;
            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                currentNode = (PlexNode) iterator.next();
                if (currentNode instanceof BinaryValue) {
                    BinaryValue objValue = (BinaryValue) currentNode;
                    bytesRead += objValue.readFrom(fileStream);
                }
            }
        }

        return bytesRead;
    }

    //------------------------------------------------------------------------------
    //
    // This function reads the CpPlex starting from the given offset
    //
    protected int readFrom(byte[] buffer, int offset, int entrySize) throws IOException {
        int bytesRead = 0;

        int elemCount = (entrySize - 4) / (4 + extraSize);
        // The required size is computed as a long so large counts cannot overflow, and negative
        // counts are clamped to zero. The check runs before any read, so a plex that does not fit
        // adds no nodes.
        long required = 4L + ((long) Math.max(elemCount, 0)) * (4 + Math.max(extraSize, 0));
        if (offset < 0 || offset > buffer.length || required > buffer.length - offset) {
            throw new IOException("CpPlex.readFrom: plex exceeds the buffer");
        }
        UInt32 cpReader = new UInt32();

        // read the first CP
        //
        bytesRead += cpReader.readFromBytes(buffer, offset);
        offset += 4;
        int lastCP = cpReader.value;
        cpStart = lastCP;

        // read in all the info
        //
        int nodeSize = 0;
        PlexNode tempPlex = null;
        for (int n = 0; n < elemCount; n++) {
            bytesRead += cpReader.readFromBytes(buffer, offset);
            offset += 4;
            int cpValue = cpReader.value;
            nodeSize = cpValue - lastCP;
            tempPlex = newNode();
            if (tempPlex == null) {
                tempPlex = new PlexTextNode(extraSize);
            }
            tempPlex.cp = lastCP;
            tempPlex.length = nodeSize;
            this.nodes.addLast(tempPlex);
            lastCP = cpValue;
        }

        // get addtl data from subclass objects
        //
        if (extraSize > 0) {
            PlexNode currentNode = null;
            Iterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                currentNode = (PlexNode) iterator.next();
                if (currentNode instanceof BinaryValue) {
                    BinaryValue objValue = (BinaryValue) currentNode;
                    bytesRead += objValue.readFromBytes(buffer, offset);
                    // The offset moves by each node's own size(), not by extraSize.
                    offset += objValue.size();
                }
            }
        }

        return bytesRead;
    }

    public String toString() {
        StringBuffer msg = new StringBuffer("-----------------------------\n");
        msg.append("Buildable Plex of CPs\n");
        PlexNode tempPiece = null;
        Iterator nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            tempPiece = (PlexNode) nodeIterator.next();
            msg.append("Original CP: ");
            msg.append(String.valueOf(tempPiece.cp));
            msg.append("\tLength: ");
            msg.append(String.valueOf(tempPiece.length));
            msg.append("\n");
        }

        return msg.toString();
    }

    protected int writeTo(byte[] buffer, int offset) throws Exception {
        int dataOffset = offset;
        // CPs are worked out from cpStart and the node lengths rather than from each node's cp, so
        // changing a length shifts every later CP.
        int currentCP = this.cpStart;
        UInt32.toBytes(buffer, dataOffset, currentCP);
        dataOffset += 4;
        Iterator nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            currentCP += ((PlexNode) nodeIterator.next()).length;
            UInt32.toBytes(buffer, dataOffset, currentCP);
            dataOffset += 4;
        }

        if (extraSize > 0) {
            BinaryValue pieceNode = null;
            ListIterator nodesIterator = nodes.listIterator();
            while (nodesIterator.hasNext()) {
                // When extraSize is positive, every node is cast to BinaryValue, so each one must
                // implement it.
                pieceNode = (BinaryValue) nodesIterator.next();
                pieceNode.writeToBytes(buffer, dataOffset);
                dataOffset += pieceNode.size();
            }
        }

        // Returns the bytes written, which equals getSize() when every node's size() equals
        // extraSize.
        return dataOffset - offset;
    }

}
