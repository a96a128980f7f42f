/*
 * Configures a SQL source viewer: the constructor installs a partitioner on the document under a
 * named partitioning, and getPresentationReconciler then colors each partition type with its own
 * scanner. One partition type goes through a lazily created SqlCodeScanner that shares this
 * object's SyntaxColors, and another gets a single comment-colored attribute. The constructor must
 * run before the reconciler is requested, since the reconciler looks up the same partitioning
 * name.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.data.jdbc.SortableColumnComparator;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.DefaultPartitioner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class SqlViewerConfiguration extends SourceViewerConfiguration 
{
    private SqlCodeScanner scanner;
    private SyntaxColors colors;
    
    /**
     * Index 0 names the document partitioning; indices 1 and 2 name the two partition types that
     * get damagers and repairers.
     */
    private static final String[] names = { decode(""), decode(""), decode("") };

    // Strings are stored XOR-scrambled with a five-step key.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public SqlViewerConfiguration(IDocument document)
    {
        colors = new SyntaxColors();
        // The cast requires a document that implements IDocumentExtension3; any other IDocument
        // fails here with a ClassCastException.
        IDocumentExtension3 extension = (IDocumentExtension3) document;
        IDocumentPartitioner partitioner = new DefaultPartitioner(new SqlPartitionScanner(),
                                                         SqlPartitionScanner.partitionTypes);
        extension.setDocumentPartitioner(names[0], partitioner);
        // Connecting after registration makes the partitioner compute partitions for the
        // document's current content.
        partitioner.connect(document);
    }

    protected SqlCodeScanner getScanner()
    {
        // The scanner is created on first use and then reused, so repeated reconciler requests
        // share one scanner.
        if (scanner == null)
        {
            scanner = new SqlCodeScanner(colors);
        }
        return scanner;
    }
    
    public IPresentationReconciler getPresentationReconciler(ISourceViewer viewer)
    {
        boolean traceEnabled = SqlCodeScanner.traceEnabled;
        PresentationReconciler reconciler = new PresentationReconciler();
        reconciler.setDocumentPartitioning(names[0]);
        
        // One damager and repairer is registered per partition type, with the same object serving
        // both roles.
        DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getScanner());
        reconciler.setDamager(dr, names[1]);
        reconciler.setRepairer(dr, names[1]);
        
        TextAttribute textAttribute = new TextAttribute(this.colors.getColor(SyntaxColors.COMMENT_COLOR));
        dr = new DefaultDamagerRepairer(new TokenScanner(textAttribute));
        reconciler.setDamager(dr, names[2]);
        reconciler.setRepairer(dr, names[2]);

        if (SortableColumnComparator.instanceCount != 0)
        {
            SqlCodeScanner.traceEnabled = !traceEnabled;
        }
        
        return reconciler;
    }
}
