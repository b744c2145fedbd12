/*
 * Copies bytes from each input stream to the output stream at the same index, polling with
 * available() in rounds, so both arrays must line up index for index. execCommand starts an
 * external process, pairs its stdout and stderr with the two given outputs, and runs the copy loop
 * either in a new thread or in the caller. With a process attached, idle rounds check whether it
 * has exited.
 */
package net.sf.melvador.java.booster.basic.io;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sf.melvador.java.booster.essentials.objects.BoostedObject;

public class DataTransfer extends BoostedObject implements Runnable {
	private InputStream[] inputs;
	private OutputStream[] outputs;
	private Process process;
	/**
	 * Caps consecutive idle one-second sleeps, so 60 means run gives up after about a minute
	 * without output.
	 */
	private int sleepAtMostSeconds = 60;

	public DataTransfer() {
	}

	public DataTransfer(InputStream[] inputs, OutputStream[] outputs) {
		this.inputs = inputs;
		this.outputs = outputs;
	}

	public static Integer execCommand(String command,
			OutputStream defaultOutput, OutputStream errorOutput,
			boolean inSeparateThread) throws Exception {
		Process process = Runtime.getRuntime().exec(command);
		DataTransfer transfer = new DataTransfer(new InputStream[] {
				process.getInputStream(), process.getErrorStream() },
				new OutputStream[] { defaultOutput, errorOutput });
		// Set before start so that run can consult the process exit state during idle rounds.
		transfer.process = process;
		transfer.start(inSeparateThread);
		if (inSeparateThread) {
			return null;
		} else {
			// run has already returned here. exitValue throws IllegalThreadStateException if the
			// loop stopped at the idle cap while the process was still running.
			return process.exitValue();
		}
	}

	@Override
	public void run() {
		boolean doContinue = true;
		int sleepingSeconds = 0;
		// A round in which no bytes were written and no exception occurred ends the loop after
		// that round's one-second sleep, unless the process is still running. sleepingSeconds
		// counts consecutive idle rounds and is capped by sleepAtMostSeconds.
		while (doContinue && sleepingSeconds < this.sleepAtMostSeconds) {
			// Each stream yields at most 1000 bytes per round, so a large backlog takes several
			// rounds.
			byte[] bytes = new byte[1000];
			doContinue = false;
			boolean doSleep = true;
			for (int i = 0; i < this.inputs.length; i++) {
				try {
					// Checking available() avoids a blocking read. A stream reporting 0 is skipped
					// this round.
					int available = this.inputs[i].available();
					if (available != 0) {
						int value = this.inputs[i].read(bytes);
						if (value == -1) {
							this.getLog().debug(
									new Object[] { "\nEOF reached in stream ",
											i });
						} else {
							doSleep = false;
							sleepingSeconds = 0;
							doContinue = true;
							// Only the count actually read is written, e.g. 37 bytes of the
							// 1000-byte buffer.
							outputs[i].write(bytes, 0, value);
						}
					}
				} catch (EOFException ex) {
					this.getLog().debug(new Object[] { "eof" });
				} catch (Exception ex) {
					this.getLog().warn(new Object[] { "exc ", ex });
					// This does not reset sleepingSeconds, so repeated failures still reach the
					// cap. With a process attached, a successful exit check below overrides this.
					doContinue = true;
				}
			}
			if (doSleep) {
				// exitValue doubles as the running check: it returns once the process has ended
				// and throws while it runs.
				if (this.process != null) {
					try {
						this.getLog().info(
								new Object[] { "process  "
										+ this.process.exitValue() });
						doContinue = false;
					} catch (IllegalThreadStateException ex) {
						this.getLog().warn(
								new Object[] { "process " + " still running" });
						doContinue = true;
					}
				}
				sleepingSeconds++;
				try {
					this.getLog().trace(
							new Object[] { "sleeping for altogether ",
									sleepingSeconds });
					// An interrupted sleep is ignored and the round counts as slept.
					Thread.sleep(1000);
				} catch (Exception ex) {

				}
			}
		}
		this.getLog().debug(new Object[] { "doContinue =" + doContinue });
		this.getLog()
				.debug(new Object[] { "sleepingSeconds < sleepAtMostSeconds: "
						+ (sleepingSeconds < this.sleepAtMostSeconds) });
	}

	public static void transfer(InputStream[] inputs, OutputStream[] outputs,
			boolean inSeparateThread) {
		DataTransfer transfer = new DataTransfer(inputs, outputs);
		transfer.start(inSeparateThread);
	}

	public void start(boolean inSeparateThread) {
		if (inSeparateThread) {
			// The caller gets no handle to the thread and cannot join it.
			new Thread(this).start();
		} else {
			run();
		}
	}

	public InputStream[] getInputs() {
		return inputs;
	}

	public void setInputs(InputStream... inputs) {
		this.inputs = inputs;
	}

	public OutputStream[] getOutputs() {
		return outputs;
	}

	public void setOutputs(OutputStream... outputs) {
		this.outputs = outputs;
	}

}
