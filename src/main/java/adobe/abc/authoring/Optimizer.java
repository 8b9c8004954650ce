/*
 * Merges a list of DoABC tags into one abc block. Each input is decoded and all constant pools go
 * into a single Encoder. The Encoder then receives method infos, metadata, class instances, class
 * statics, scripts and method bodies in that order, each phase covering every input with that
 * input's pool selected. On success the list is replaced by one DoABC. Any failure prints its
 * stack trace and returns with the list unchanged.
 */
package adobe.abc.authoring;

import flash.swf.tags.DoABC;

import java.util.List;

import macromedia.abc.BytecodeBuffer;
import macromedia.abc.ConstantPool;
import macromedia.abc.Decoder;
import macromedia.abc.Encoder;

public class Optimizer
{	
	private static String[] as3metadata = null;
	
	/**
	 * keeppath false drops debugging info, and peephole turns on peephole optimization; output
	 * becomes the name of the merged tag.
	 */
	public static void merge(List list, boolean keeppath, boolean peephole, String output) {
		
		// Overwritten for each input, so the encoder writes the version of the last decoded input.
		int majorVersion = 0;
		int minorVersion = 0;
		
		int size = list.size();
		if (size == 0) {
			return;
		}
		// A single input keeps its own flag; two or more inputs make the merged tag use flag 1.
		int flag = 1;
		if (size == 1) {
			DoABC doabc = (DoABC)list.get(0);
			flag = doabc.flag;
		}
		Decoder[] decoder = new Decoder[size];
		
		boolean bad = false;
		
		ConstantPool[] cps = new ConstantPool[size];
		
		// Every input is decoded before the encoder is built, so a bad input stops the merge
		// before any encoding work.
		for (int i = 0; i < size; i++) {
			DoABC doabc = (DoABC)list.get(i);
			BytecodeBuffer buf = new BytecodeBuffer(doabc.abc);
			try {
				decoder[i] = new Decoder(buf);
				majorVersion = decoder[i].majorVersion;
				minorVersion = decoder[i].minorVersion;
				
				cps[i] = decoder[i].constantPool;
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
		Encoder encoder = new Encoder(majorVersion, minorVersion);
		
		try 
		{
			// All pools are added at once, which lets useConstantPool(i) in each later phase pick
			// the pool of input i.
			encoder.addConstantPools(cps);
			
			// debugging info is kept unless keeppath is false
			if (!keeppath) {
				encoder.disableDebugging();
			}
		
			// metadata is optimized away be default
			encoder.removeMetadata();
			
			// add the list of metadata names that we want to keep
			for (int i = 0; as3metadata != null && i<as3metadata.length; i++) {
				encoder.addMetadataToKeep(as3metadata[i]);
			}
			
			// enable peephole optimizations
			if (peephole) {
				encoder.enablePeepHole();
			}
			
			// Called after the options above are set, with the decoders of all inputs.
			encoder.configure(decoder);
			
		} catch (Throwable t) {
			bad = true;
			t.printStackTrace();
			return;
		} 
		 
		// Selecting pool i before decoding makes input i's entries resolve against its own pool.
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];
		
			encoder.useConstantPool(i);
			
			macromedia.abc.Decoder.MethodInfo mi = dec.methodInfo;
			try 
			{
				int n = mi.size();
				for (int j = 0; j < n; j++) {
					mi.decode(j, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
	
		
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];
			encoder.useConstantPool(i);
		
			macromedia.abc.Decoder.MetaDataInfo mdi = dec.metadataInfo;
			try 
			{
			int n = mdi.size();
				for (int j = 0; j < n; j++) {
					mdi.decode(j, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}

		
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];
			encoder.useConstantPool(i);
		
			macromedia.abc.Decoder.ClassInfo ci = dec.classInfo;
			try 
			{
				int n = ci.size();
				for (int j = 0; j < n; j++) {
					ci.decodeInstance(j, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
		
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];
			encoder.useConstantPool(i);
		
			macromedia.abc.Decoder.ClassInfo ci = dec.classInfo;
			try 
			{
				int n = ci.size();
				for (int j = 0; j < n; j++) {
					ci.decodeClass(j, 0, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];	
			encoder.useConstantPool(i);	
			macromedia.abc.Decoder.ScriptInfo si = dec.scriptInfo;
			try 
			{
				int n = si.size();
				for (int j = 0; j < n; j++) {
					si.decode(j, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
		for (int i = 0; i < size; i++) {
			Decoder dec = decoder[i];
			encoder.useConstantPool(i);
	
			macromedia.abc.Decoder.MethodBodies mb = dec.methodBodies;
			try 
			{
				int n = mb.size();
				for (int j = 0; j < n; j++) {
					mb.decode(j, 2, encoder);
				}
			} catch (Throwable t) {
				bad = true;
				t.printStackTrace();
				break;
			}
		}
		if (bad) {
			return;
		}
		
		// The list changes only when the encoder returned bytes; a null result leaves the original
		// tags in place.
		DoABC newDoABC = new DoABC(output, flag);
		newDoABC.abc = encoder.toABC();
		if (newDoABC.abc != null) {
			list.clear();
			list.add(newDoABC);
		}
	}
}
