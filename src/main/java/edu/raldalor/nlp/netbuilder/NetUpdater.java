package edu.raldalor.nlp.netbuilder;

/**
 * Alternately updates article authority w and author authority q until neither changes by more
 * than the threshold.
 */
public class NetUpdater {
	
	/**
	 * citation matrix, indicates article-to-article relation
	 */
	private int U[][];
	/**
	 * authorship matrx, indicates publication relation.
	 */
	private int V[][];

	/**
	 * vector c, article centrality computed from citations
	 */
	private float c[];
	
	/**
	 * vector a, article relatedness computed from author authority
	 */
	private float a[];
	
	/**
	 * vector of article authority, in iterative procedure, the init value is 1
	 */
	private float w[];
	
	/**
	 * vector of author authority, all init with 1
	 */
	private float q[];
	
	/**
	 * number of articles in the space
	 */
	int articleScale;
	
	/**
	 * number of authors before updating
	 */
	int authorScale;
	
	public NetUpdater(int U[][], int V[][]) {
		this.U = U;
		this.V = V;
		// U must be square and non-empty; U[0] on an empty matrix throws.
		this.articleScale = U[0].length;
		this.authorScale = V[0].length;
		System.out.println("authorScale="+authorScale+"\tarticleScale="+articleScale);
	}
	
	/**
	 * allocate all vectors and init the article and author authority vectors
	 * with 1 value, then normalize them.
	 */
	public void init() {
		c = new float[articleScale];
		a = new float[articleScale];
		w = new float[articleScale];
		
		q = new float[authorScale];
		
		for (int i = 0; i < articleScale; i++) {
			w[i] = 1f;
		}
		// normalize divides by the sum, so four ones become 0.25 each.
		w = normalize(w);
		
		for (int i = 0; i < authorScale; i++) {
			q[i] = 1f;
		}
		q = normalize(q);
	}//end init()
	
	public void updateNet() {
		int iterCount = 0;
		float diff = 1;
		float threshold = 0.000001f;
		float alpha = 0.5f;
		float beta = 1 - alpha;
		float artDiff = 0;
		float auDiff = 0;
		
		// No iteration cap; the loop stops only on convergence.
		while (diff > threshold) {
			//UPDATE ALL a's and c's
			for (int i = 0; i < articleScale; i++) {
				c[i] = 0;
				
				//sum of the authority of all articles citing article i
				for (int j = 0; j < articleScale; j++) {
					c[i] += U[i][j] * w[j];
				}//end for j
				
				a[i] = 0;
				for (int k = 0; k < authorScale; k++) {
					a[i] += V[i][k] * q[k];
				}//end for k
				
			}//end for i, all article
			
			// If no article has an in-link, c sums to 0 and becomes NaN; NaN > threshold is false,
			// so the loop then stops.
			c = normalize(c);
			a = normalize(a);
			
			// The old w is kept for the diff and because q is updated from the previous w.
			float w_cur[] = new float[articleScale];
			for (int i = 0; i < articleScale; i++) {
				w_cur[i] = w[i];
			}
			
			//art authority = alpha * art centrality + betta * art relatedness
			for (int i = 0; i < articleScale; i++) {
				w[i] = alpha * c[i] + beta * a[i];
			}//end for i

			w = normalize(w);
			
			float q_cur[] = new float[authorScale];
			for (int i = 0; i < authorScale; i++) {
				q_cur[i] = q[i];
			}
			
			for (int k = 0; k < authorScale; k++) {
				q[k] = 0;
				//author authority = sum_doc(V^T of k-th author) X doc authority
				for (int j = 0; j < articleScale; j++) {
					q[k] += V[j][k]*w_cur[j];
				}
			}//end for k
			
			q = normalize(q);
			
			artDiff = getDiff(w_cur, w);
			auDiff = getDiff(q_cur, q);
			
			diff = Math.max(artDiff, auDiff);
			System.out.println(iterCount+"\t"+diff);
			iterCount++;
		}
	}//end updateNet()
	
	/**
	 * count the number of out links of an article, summing its column
	 * in the citation matrix.
	 * 
	 * @param col the column of article in the matrix
	 * @return the number of out links
	 */
	public int countOutLinks(int col) {
		int out = 0;
		for (int i = 0; i < articleScale; i++) {
			out += U[i][col];
		}
		return out;
	}
	
	/*
	 * calculate the difference between current vector and updated vector.
	 * @param cur current vector of centrality or relatedness
	 * @return diff, the largest absolute difference of any element
	 */
	public float getDiff(float[] cur, float[] next) {
		float max = 0.f;
		float diff = 0.f;
		
		for (int i = 0 ; i < cur.length; i++) {
			diff = Math.abs(cur[i]-next[i]);
			max = max < diff ? diff : max;
		}
		
		return max;
	}//end getDiff
	
	/*
	 * normalize a given vector
	 */
	public float[] normalize(float[] vector) {
		float sum = 0.f;
		
		for (int i = 0; i < vector.length; i++) {
			sum += vector[i];
		}
		
		for (int i = 0; i < vector.length; i++) {
			vector[i] = vector[i] / sum;
		}
		
		return vector;
	}//end normalize
	
	public float[] getW() {
		return w;
	}
	public float[] getQ() {
		return q;
	}
	
}
