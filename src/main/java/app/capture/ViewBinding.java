/*
 * Step-by-step builder for a ViewTracker, guarded by an integer state checked on each call. Blocks
 * are added first (state 1 or 2 goes to 2). beginSegment moves to 3, and then map, pushOperand,
 * bindListener or bindProvider append opcode-tagged entries to a flat instruction list. endSegment
 * closes a segment from state 4 or 5. build, allowed only in state 6, packs the blocks into one
 * group and the instructions into an operand array. It then resets the builder for reuse. A call
 * in the wrong state fails the precondition check.
 */
package app.capture;

import java.util.ArrayList;

public final class ViewBinding implements Mapper {
    /**
     * build stores this finished, reset builder here, so the current thread can reuse it.
     */
    public static final ThreadLocal<ViewBinding> CURRENT = new ThreadLocal<>();
    public final ArrayList<Block> blocks = new ArrayList<>();
    public Object target;
    public int flags;
    public final ArrayList<Object> instructions = new ArrayList<>();
    public int state;
    public Comparators.NotEqualsComparator sourceMap = Comparators.INSTANCE;
    public Transformer label;
    public ValueListener handler;
    public Transformers.DefaultTransformer metadata = Transformers.INSTANCE;

    @Override
    public final ViewBinding map(Transformer transformer) {
        // map leaves the state at 3, so several maps can be chained before the segment ends.
        checkState(3);
        ArrayList<Object> instructions = this.instructions;
        instructions.add(3);
        instructions.add(transformer);
        return this;
    }

    @Override
    public final ViewBinding bindProvider(Transformer transformer) {
        // Unlike map, this also appends the closing pair (0, false) and jumps straight to 6, so
        // build may follow without endSegment.
        checkState(3);
        ArrayList<Object> instructions = this.instructions;
        instructions.add(3);
        instructions.add(transformer);
        instructions.add(0);
        instructions.add(false);
        this.state = 6;
        return this;
    }

    @Override
    public final ViewBinding bindListener(ValueListener valueListener) {
        Transformers.DefaultTransformer defaultTransformer = Transformers.INSTANCE;
        checkState(3);
        // Setting a non-null label makes endSegment take its listener branch and emit opcode 4
        // with this listener.
        this.label = defaultTransformer;
        this.handler = valueListener;
        this.state = 4;
        return this;
    }

    /**
     * Example: blocks [G(mode 0: A, B), B, C] take the multi-block path and give one group [A, B,
     * C] with the current flags.
     */
    public final ViewTracker build() {
        checkState(6);
        Object target = this.target;
        ArrayList<Block> blocks = this.blocks;
        int flags = this.flags;

        ArrayList<Object> instructions = this.instructions;
        Comparators.NotEqualsComparator sourceMap = this.sourceMap;
        Transformers.DefaultTransformer metadata = this.metadata;
        Object[] operands = instructions.toArray();
        Block[] blockArray = blocks.toArray(new Block[blocks.size()]);

        BlockGroup group;
        // With no blocks, build still produces an empty group carrying the flags.
        if (blockArray.length == 0) {
            group = new BlockGroup(flags, new Block[0]);
        } else if (blockArray.length == 1) {
            Block single = blockArray[0];
            if (single instanceof BlockGroup) {
                BlockGroup singleGroup = (BlockGroup) single;
                // A lone mode-0 group is unwrapped and its children are regrouped under this
                // builder's flags; any other single block is wrapped as is.
                if (singleGroup.mode == 0) {
                    group = new BlockGroup(flags, singleGroup.children);
                    ViewTracker viewTracker = new ViewTracker(target, group, operands, sourceMap, 0, 0, metadata);
                    this.state = 0;
                    this.target = null;
                    this.blocks.clear();
                    this.flags = 0;
                    this.instructions.clear();
                    this.sourceMap = Comparators.INSTANCE;
                    this.metadata = Transformers.INSTANCE;
                    // This early return repeats the same reset as the end of the method, so both
                    // paths leave the builder in state 0 with empty lists.
                    CURRENT.set(this);
                    return viewTracker;
                }
            }
            group = new BlockGroup(flags, blockArray);
        } else {
            // Flattens mode-0 groups into their children, dropping duplicates.
            ArrayList<Block> merged = new ArrayList<>();
            for (Block block : blockArray) {
                if (block instanceof BlockGroup) {
                    BlockGroup nested = (BlockGroup) block;
                    if (nested.mode == 0) {
                        for (Block child : nested.children) {
                            // contains uses equals, so equal blocks from different groups, or
                            // repeated top-level ones, keep only their first position.
                            if (!merged.contains(child)) {
                                merged.add(child);
                            }
                        }
                        continue;
                    }
                }
                if (!merged.contains(block)) {
                    merged.add(block);
                }
            }
            Block[] mergedArray = new Block[merged.size()];
            group = new BlockGroup(flags, merged.toArray(mergedArray));
        }
        ViewTracker viewTracker = new ViewTracker(target, group, operands, sourceMap, 0, 0, metadata);
        this.state = 0;
        this.target = null;
        this.blocks.clear();
        this.flags = 0;
        this.instructions.clear();
        this.sourceMap = Comparators.INSTANCE;
        this.metadata = Transformers.INSTANCE;
        CURRENT.set(this);
        return viewTracker;
    }

    public final ViewBinding pushOperand(IabBinding.Builder builder) {
        checkState(3);
        ArrayList<Object> instructions = this.instructions;
        instructions.add(1);
        instructions.add(builder);
        this.state = 4;
        return this;
    }

    public final ViewBinding addBlocks(Block[] newBlocks) {
        int currentState = this.state;
        // addBlocks may be called several times in a row, since state 2 is accepted again.
        Preconditions.checkState("Unexpected compiler state", currentState == 1 || currentState == 2);
        for (Block block : newBlocks) {
            ArrayList<Block> blocks = this.blocks;
            // Throws on a null block; blocks added before it in this call stay in the list.
            block.getClass();

            blocks.add(block);
        }
        this.state = 2;
        return this;
    }

    public final ViewBinding endSegment() {
        int currentState = this.state;
        Preconditions.checkState("Unexpected compiler state", currentState == 4 || currentState == 5);
        Transformer transformer = this.label;
        ArrayList<Object> instructions = this.instructions;
        // Example: after bindListener the label is set, giving entries 4, label, listener, null;
        // after pushOperand the label is null, giving 9, null.
        if (transformer != null) {
            ValueListener listener = this.handler;
            // A null handler throws here when a label is set.
            listener.getClass();

            instructions.add(4);
            instructions.add(transformer);
            instructions.add(listener);
            instructions.add(null);
        } else {
            instructions.add(9);
            instructions.add(null);
        }
        this.label = null;
        this.handler = null;
        // State 5 ends the whole sequence with the (0, false) pair and enables build; state 4
        // returns to 3 so another segment step can follow.
        if (this.state == 5) {
            instructions.add(0);
            instructions.add(false);
            this.state = 6;
        } else {
            this.state = 3;
        }
        return this;
    }

    public final void checkState(int expected) {
        Preconditions.checkState("Unexpected compiler state", this.state == expected);
    }

    public final ViewBinding beginSegment() {
        checkState(2);
        // Reached only from state 2, so all blocks are added before any instruction is written.
        this.flags = Math.max(0, 0);
        this.state = 3;
        return this;
    }
}
